/*
 * Confirms a PIN typed into the ConfirmDialog. The input is read first, the dialog is closed if it
 * is showing and the activity is alive, and then progress is shown. The activity's timeout task is
 * posted and loginWithPin runs with the input. Login proceeds even when the dialog was already
 * closed.
 */
package app.handlers;

import android.view.View;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;

public final class TagSelectListener implements View.OnClickListener {

	public final ConfirmDialog tagReader;
	public final LoginTagActivity activity;
	
    public TagSelectListener(LoginTagActivity activity, ConfirmDialog tagReader) {
        this.activity = activity;
        this.tagReader = tagReader;
    }

    public void onClick(View view) {
        String input = tagReader.getInput();
        if (tagReader.dialog.isShowing() && !activity.isDestroyed()) {
            tagReader.dialog.dismiss();
        }

        activity.progressDialog.show();
        activity.handler.postDelayed(activity.timeoutTask, activity.timeoutMillis);
        activity.loginWithPin(input);
    }
}
