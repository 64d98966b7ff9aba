package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SupportActivity;

public final class SupportClickListener implements View.OnClickListener {
    public final Context context;

    /**
     * Creates a listener that launches the support activity from the about
     * dialog.
     */
    public SupportClickListener(Context context) {
        this.context = context;
    }

    /**
     * Opens the support activity in the current context.
     */
    @Override
    public final void onClick(View v) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context has to be an Activity for startActivity
        // to work.
        Intent intent = new Intent(context, SupportActivity.class);
        context.startActivity(intent);
    }
}
