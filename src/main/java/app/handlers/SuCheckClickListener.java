/*
 * Checks from the support screen whether the device grants root. A click runs "su -c id" on a new
 * thread, turns the outcome into a title and message, and shows them in a ConfirmDialog on the UI
 * thread.
 */
package app.handlers;

import android.view.View;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.Activity_Classes.SupportActivity;

public final class SuCheckClickListener implements View.OnClickListener {

    public final SupportActivity activity;

    public SuCheckClickListener(SupportActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onClick(View view)
    {
        // su can wait on the root manager's grant prompt, so it runs off the main thread and the
        // answer is shown on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title;
                String message;
                try {
                    int code=Runtime.getRuntime().exec(new String[]{"su", "-c", "id"}).waitFor();
                    // Exit code 0 counts as success; any other code is shown to the driver as a
                    // number.
                    if (code!=0) {
                        title = "SU Failure";
                        message = "SuperSU returned: " + code;
                    }
                    else {
                        title = "SU Success";
                        message = "You have SU Access";
                    }
                } catch (Exception e) {
                    title = "SU Failure";
                    message = "Super SU Not Available";
                }
                // The anonymous Runnable can only capture effectively final locals, and title and
                // message are assigned in several branches, so they are copied first.
                final String answerTitle = title;
                final String answerMessage = message;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ConfirmDialog dialog=new ConfirmDialog(activity, answerTitle, answerMessage);
                        dialog.showCancel();
                        dialog.create().show();
                    }
                });
            }
        }).start();
    }

}
