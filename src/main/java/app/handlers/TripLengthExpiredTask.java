/*
 * Ends the running trip once its configured length has passed. It shows a long toast, logs custom
 * action 50 with the current trip id and the length in minutes from the start trip response, and
 * then calls finishTrip. For example, a length of 45 logs "... expired - 45min".
 */
package app.handlers;

import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

/**
 * Runnable that ends the trip when the configured trip length time has expired.
 */
public final class TripLengthExpiredTask implements Runnable {
    public final TripActivity activity;

    public TripLengthExpiredTask(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, "ending trip due to trip length reached", Toast.LENGTH_LONG).show();
        Globals.logCustomAction(50, Globals.currentTripId,
                "Ending trip as trip length time expired - " + Globals.startTripResponse.getTripLength() + "min");
        this.activity.finishTrip();
    }
}
