/*
 * Handles the previous-trip button: it hides the dialog, stores the previous trip's run id in
 * Globals.resumeRunId, and sends one start broadcast with resume set to true. Retries then pass to
 * a PreviousTripRetryTask on a new Handler for the click's thread.
 */
package app.autostart;

import android.location.Location;
import android.os.Handler;
import android.view.View;

import pelritro.busminderdriver.Globals;

public class PreviousTripStartListener implements View.OnClickListener {

    private final AutoStartDialog dialog;

    public PreviousTripStartListener(AutoStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Handle previous trip start button click
        dialog.hideDialog();
        Globals.resumeRunId = dialog.previousTrip.runId; // for selecting previous trip

        dialog.hideDialog();

        Location firstStopLoc = new Location("firststop");
        firstStopLoc.setLatitude(dialog.previousTrip.getFirstStopLatitude());
        firstStopLoc.setLongitude(dialog.previousTrip.getFirstStopLongitude());

        // send initial broadcast and keep resending until the trip has started
        dialog.sendStartBroadcast(dialog.previousTrip.getTripId(), dialog.previousTrip.getTimetableId(), firstStopLoc, true);

        final int retryDelayMs;
        retryDelayMs = 1000;

        final Handler handler = new Handler();
        // The first retry runs one second after the first broadcast; the task posts itself on this
        // same handler, so its removeCallbacks calls act on it.
        handler.postDelayed(new PreviousTripRetryTask(dialog, handler, firstStopLoc, retryDelayMs), 1000);

    }
}
