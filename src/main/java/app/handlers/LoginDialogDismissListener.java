/*
 * Dismisses the login screen's power options dialog on click, but only while it is showing and the
 * activity is not destroyed, so a click that arrives after teardown does nothing.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.LoginActivity;

public final class LoginDialogDismissListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginDialogDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.powerOptionsDialog.isShowing() && !activity.isDestroyed()) {
            activity.powerOptionsDialog.dismiss();
        }
    }
}
