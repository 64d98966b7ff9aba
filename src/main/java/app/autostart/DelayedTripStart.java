package app.autostart;

import android.content.Intent;

import pelritro.busminderdriver.Globals;

/**
 * The flag change and broadcast are handed to the main thread through host.mainHandler.
 */
public final class DelayedTripStart implements Runnable {
    public final TripAutoStart host;
    public final int tripId;

    /**
     * Creates a runnable that will broadcast a trip-start request.
     */
    public DelayedTripStart(TripAutoStart host, int tripId) {
        this.host = host;
        this.tripId = tripId;
    }

    /**
     * Logs a sleep test marker, then on the UI thread clears the pending-start
     * flag and broadcasts the trip-start request.
     */
    @Override
    public final void run() {
        try {
            // A failure to log the marker is swallowed, so the trip start still goes ahead.
            Globals.logCustomAction(50, -1, "SLEEP TEST");
        } catch (Exception e) {
            System.out.println("TEST");
        }
        host.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                Globals.logCustomAction(50, -1, "SLEEP EXIT");
                // startPending is cleared on the UI thread before the broadcast goes out.
                host.tripStartPending = false;
                Globals.logCustomAction(51, -1, "3- JOE sending auto start broadcast TripId = " + tripId);
                Intent intent = new Intent("pelritro.busminderdriver.StartTrip");
                intent.putExtra("tripId", tripId);
                host.context.sendBroadcast(intent);
            }
        });
    }
}
