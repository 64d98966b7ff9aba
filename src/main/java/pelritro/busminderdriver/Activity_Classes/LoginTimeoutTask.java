/*
 * Posted by LoginActivity when a login starts. After the delay it closes the progress dialog and
 * shows a "try again" toast, but only if the dialog is still showing and the activity still
 * exists.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.widget.Toast;

public final class LoginTimeoutTask implements Runnable {

    private final LoginActivity activity;

    public LoginTimeoutTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.progressDialog.isShowing() && !activity.isDestroyed()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity,"Loading timeout - Try Again",Toast.LENGTH_SHORT).show();
        }
    }
}
