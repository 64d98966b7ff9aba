/*
 * Click handler that builds a new PIN dialog for the login-tag screen and shows it with the soft
 * keyboard forced open.
 */
package app.handlers;

import android.view.View;
import android.view.WindowManager;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;

public final class LoginTagDialogClickListener implements View.OnClickListener {

    public final LoginTagActivity activity;

    public LoginTagDialogClickListener(LoginTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is kept on the activity so LoginTagReceiver can dismiss it when a tag is
        // scanned.
        activity.pinDialog = LoginTagActivity.createPinDialog(activity);
        activity.pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        activity.pinDialog.show();
    }
}
