/*
 * Click handler that closes the dialog it was given. It acts only when that dialog is still
 * showing and the owning activity is not destroyed, so a late click does nothing.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;

/**
 * Listener to dismiss the alert dialog.
 */
public final class AlertDismissListener implements View.OnClickListener
{
	public final LoginTagActivity activity;
	public final AlertDialog dialog;
	
    public AlertDismissListener(LoginTagActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both checks are needed: a dialog that is not showing needs no dismiss, and a destroyed
        // activity must not have its window touched.
        if (dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
