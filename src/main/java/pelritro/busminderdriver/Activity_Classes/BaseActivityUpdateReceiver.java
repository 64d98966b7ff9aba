/*
 * Responds to every broadcast it is registered for by showing the activity's no-access dialog; the
 * intent's contents are ignored.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseActivityUpdateReceiver extends BroadcastReceiver {
    public final BaseActivity activity;

    public BaseActivityUpdateReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // runOnUiThread runs the call at once when already on the UI thread, otherwise it queues
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showNoAccessDialog();
            }
        });
    }
}
