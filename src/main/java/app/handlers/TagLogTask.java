/*
 * Shows a scanned tag id on the splash login screen and reports it to the server. It shows a long
 * toast on toastActivity, writes the id into activity's nfcView, and then sends a custom-action
 * log through the no-auth endpoint. It changes views, so it must run on the UI thread.
 */
package app.handlers;

import android.content.Context;
import android.widget.Toast;

import app.callbacks.SharedInstanceHolder;
import pelritro.busminderdriver.Activity_Classes.SplashLoginActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.LogCustomAction;
import pelritro.busminderdriver.Globals;

public final class TagLogTask implements Runnable {
    public final SplashLoginActivity activity;
    public final SplashLoginActivity toastActivity;
    public final String tagId;

    public TagLogTask(SplashLoginActivity activity,
                      SplashLoginActivity toastActivity,
                      String tagId) {
        this.activity = activity;
        this.toastActivity = toastActivity;
        this.tagId = tagId;
    }

    @Override
    public void run() {
        Toast.makeText(toastActivity, tagId, Toast.LENGTH_LONG).show();
        activity.nfcView.setText(tagId);
        String message = "TAGID = " + tagId;
        Context context = Globals.appContext;
        // The log carries the current time, 0.0 for both coordinates and the text "TAGID = "
        // followed by the id.
        LogCustomAction action = new LogCustomAction(System.currentTimeMillis(),
                50,
                message,
                0.0,
                0.0,
                -1);
        // The no-auth endpoint is used for this log, and the reply goes to a new
        // SharedInstanceHolder.
        Globals.retrofitManager
                .CallLogCustomActionNoAuth(action)
                .enqueue(new SharedInstanceHolder());
    }
}
