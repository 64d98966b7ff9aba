/*
 * Timeout task for the login screen's progress dialog. If the dialog is still up when this runs,
 * it closes the dialog and asks the user to retry.
 */
package app.handlers;

import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;

public final class LoadingTimeoutRunnable implements Runnable {

    public final LoginTagActivity activity;

    public LoadingTimeoutRunnable(LoginTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The isDestroyed check avoids dismissing a dialog whose window is already gone.
        if (activity.progressDialog.isShowing() && !activity.isDestroyed()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "Loading timeout - Try Again", Toast.LENGTH_SHORT).show();
        }
    }
}
