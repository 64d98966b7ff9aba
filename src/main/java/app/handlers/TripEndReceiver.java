/*
 * Handles an end-trip broadcast for the trip screen. A request within 15 seconds of the activity's
 * creation is logged and refused, and a fresh bus status is requested instead. Otherwise the call
 * stack is logged, a force-end flag is copied onto the active schedule and the trip is finished.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

public final class TripEndReceiver extends BroadcastReceiver {

    public final TripActivity activity;

    public TripEndReceiver(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Both values are in milliseconds. Ending at createdAt+14999 is ignored, while
        // createdAt+15000 goes ahead.
        if (System.currentTimeMillis() - activity.createdAt < 15000) {
            Globals.logCustomAction(54, -1, "68 JOE Tried to end trip but happened too quick since trip started.");
            Globals.requestBusStatus();
            return;
        }

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();

        // Starting at 1 skips the getStackTrace frame itself, so the log shows the path that
        // reached this method.
        for (int i = 1; i < elements.length; i++) {
            StackTraceElement s = elements[i];
            stringBuilder.append(s).append("\n");
        }
        Globals.logCustomAction(54, -1, "54 JOE END TRIP RECEIVER LINE 1243 TripActivity: STACK : " + stringBuilder);

        boolean depotInd = intent.getBooleanExtra("DepoEnd", false);
        boolean forceEnd = intent.getBooleanExtra("ForceEndTrip", false);

        if (forceEnd) {
            if (Globals.tripAutoStart != null) {
                if (Globals.tripAutoStart.currentSchedule != null) {
                    Globals.tripAutoStart.currentSchedule.forceEnded = true;
                }
                // Schedules are compared by reference, so only the same object that
                // findActiveSchedule returns is marked.
                if (Globals.busStatusResponse.getTripSchedules() != null) {
                    for (int i = 0; i < Globals.busStatusResponse.getTripSchedules().length; i++) {
                        if (Globals.busStatusResponse.getTripSchedules()[i] == Globals.tripAutoStart.findActiveSchedule()) {
                            Globals.busStatusResponse.getTripSchedules()[i].forceEnded = true;
                        }
                    }
                }
            }
        }

        // Both paths finish the trip; only the non-depot path logs and sets endTripFlag first.
        if (depotInd) {
            activity.finishTrip();
        } else {
            Globals.logCustomAction(54, -1, "caught auto end broadcast");
            activity.endTripFlag = true;
            activity.finishTrip();
        }
    }
}
