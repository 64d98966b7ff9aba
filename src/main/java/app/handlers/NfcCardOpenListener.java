package app.handlers;

import android.content.Intent;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.NFCCardActivity;
import pelritro.busminderdriver.Activity_Classes.SupportActivity;

/**
 * Opens the NFC card screen on click with an explicit intent that carries no extras, and leaves
 * the support activity on the back stack.
 */
public final class NfcCardOpenListener implements View.OnClickListener {
    public final SupportActivity activity;

    public NfcCardOpenListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NFCCardActivity.class);
        activity.startActivity(intent);
    }
}
