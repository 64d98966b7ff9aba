/*
 * Shows the trip's end-trip button whenever the broadcast it is registered for arrives.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import pelritro.busminderdriver.Globals;

public final class TripVisibilityReceiver extends BroadcastReceiver {
    /**
     * The active TripActivity
     */
    public final TripActivity activity;

    public TripVisibilityReceiver(final TripActivity tripRef) {
        activity = tripRef;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final Context activityContext = Globals.appContext;

        // The visibility change is posted through runOnUiThread, so it takes effect on the UI
        // thread whichever thread delivers the broadcast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                TripVisibilityReceiver.this.activity.endTripButton.setVisibility(View.VISIBLE);
            }
        });
    }
}
