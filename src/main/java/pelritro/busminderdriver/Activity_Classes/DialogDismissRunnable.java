/*
 * Closes the given dialog when run, but only if it is still showing, so a delayed post leaves an
 * already dismissed dialog untouched.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.app.AlertDialog;

public class DialogDismissRunnable implements Runnable {
    public final AlertDialog dialog;

    public DialogDismissRunnable(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
