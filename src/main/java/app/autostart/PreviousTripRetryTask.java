/*
 * Resends the previous trip's start broadcast with resume set, posting itself again on the given
 * handler every retryDelayMs until a trip is reported started or the shared retry count reaches 7.
 * It reads and writes the dialog's retryCount, so an autoStartTrip loop on the same dialog uses up
 * the same limit. Both exits clear TripAutoStart.startTripReceived and reset the count to 0.
 */
package app.autostart;

import android.location.Location;
import android.os.Handler;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

public class PreviousTripRetryTask implements Runnable {

    private final Handler handler;
    private final Location firstStopLoc;
    private final int retryDelayMs;
    private final AutoStartDialog dialog;

    public PreviousTripRetryTask(AutoStartDialog dialog, Handler handler, Location firstStopLoc, int retryDelayMs) {
        this.dialog = dialog;
        this.handler = handler;
        this.firstStopLoc = firstStopLoc;
        this.retryDelayMs = retryDelayMs;
    }

    @Override
    public void run() {
        // Counted before the started check: from zero, seven resends go out and the eighth run
        // logs the timeout.
        if (dialog.retryCount >= 7) {
            String tripData = "93 ALEX -  Timeout on autostart previous trip! INVESTIGATE! TripId = " + dialog.previousTrip.getTripId() + " & TimeTableId = " + dialog.previousTrip.getTimetableId();
            Globals.logCustomAction(51, dialog.previousTrip.getTripId(), tripData);
            handler.removeCallbacks(this);
            TripAutoStart.startTripReceived = false;
            dialog.retryCount = 0;
            return;
        }
        dialog.retryCount++;
        if (TripAutoStart.startTripReceived == true || TripActivity.tripStarted == true) {
            handler.removeCallbacks(this);
            TripAutoStart.startTripReceived = false;
            dialog.retryCount = 0;
            return;
        }
        dialog.sendStartBroadcast(dialog.previousTrip.getTripId(), dialog.previousTrip.getTimetableId(), firstStopLoc, true);
        handler.postDelayed(this, retryDelayMs);
    }
}
