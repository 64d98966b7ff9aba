/*
 * Closes the login-tag activity's confirmDialog on click, but only when it is showing and the
 * activity is not destroyed. The dialog is read from the activity at each click.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;

public final class LoginTagDismissListener implements View.OnClickListener
{
	public final LoginTagActivity activity;
    public LoginTagDismissListener(LoginTagActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.confirmDialog.isShowing() && !activity.isDestroyed()) {
            activity.confirmDialog.dismiss();
        }
    }
}
