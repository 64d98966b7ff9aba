/*
 * On a broadcast whose "Cancelling" extra is true, runs CancelDelayTask on AsyncTask's serial
 * executor, keeping its five-second sleep off the main thread.
 */
package pelritro.busminderdriver.Activity_Classes.Trip_List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public final class TripListCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra counts as false, so nothing is scheduled.
        boolean cancelling = intent.getBooleanExtra("Cancelling", false);

        if (cancelling) {
            AsyncTask.execute(new CancelDelayTask());
        }
    }
}
