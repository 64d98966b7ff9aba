/*
 * Passes a connection state from a broadcast to BaseActivity.updateConnectionIcon on the UI
 * thread.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BleConnectionStateReceiver extends BroadcastReceiver {
    public final BaseActivity activity;

    public BleConnectionStateReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The state is read inside the posted runnable, which is why the intent is final.
                // A broadcast without CurrentConnectionState is treated as state 0x03.
                int connectionState = intent.getIntExtra("CurrentConnectionState", 0x03);
                BaseActivity.updateConnectionIcon(activity, connectionState);
            }
        });
    }
}
