/*
 * Ends the trip once its allowed length has passed. It shows a long toast, logs the trip length in
 * minutes from busStatusResponse against the current trip id, then calls finishTrip on the
 * activity.
 */
package app.handlers;

import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

public final class TripLengthEndRunnable implements Runnable {

    public final TripActivity activity;

    public TripLengthEndRunnable(TripActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void run()
    {
        Toast.makeText(activity, "ending trip due to trip length reached", Toast.LENGTH_LONG).show();
        String logMessage="Ending trip as trip length time expired - " + Globals.busStatusResponse.getTripLength() +"min";
        Globals.logCustomAction(50, Globals.currentTripId, logMessage);
        activity.finishTrip();
    }

}
