package app.autostart;

import android.content.Intent;

import pelritro.busminderdriver.Globals;

/**
 * Does the same work as the UI-thread part of DelayedTripStart, but on whichever thread calls run.
 * No thread hop is made here.
 */
public final class TripStartRunnable implements Runnable {
    public final TripAutoStart host;
    public final int tripId;

    /**
     * Creates a runnable that resumes pending trip-start processing.
     */
    public TripStartRunnable(TripAutoStart host, int tripId) {
        this.host = host;
        this.tripId = tripId;
    }

    /**
     * Clears the pending-start flag and broadcasts the trip-start request.
     */
    @Override
    public final void run() {
        Globals.logCustomAction(50, -1, "SLEEP EXIT");
        // The flag is cleared before the broadcast is sent.
        host.tripStartPending = false;
        Globals.logCustomAction(51, -1, "3- JOE sending auto start broadcast TripId = " + tripId);
        Intent intent = new Intent("pelritro.busminderdriver.StartTrip");
        intent.putExtra("tripId", tripId);
        host.context.sendBroadcast(intent);
    }
}
