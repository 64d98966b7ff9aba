/*
 * Click handler that closes a dialog shown by the login-tag activity.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;

public final class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final LoginTagActivity activity;

    public DismissDialogListener(LoginTagActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses only while the dialog is visible and the activity has not been destroyed, so a
        // late click does nothing.
        if (dialog.isShowing()
                && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
