/*
 * Reacts to an auto-start broadcast by reading the trip id, timetable id, resume flag and FCM flag
 * from the intent extras, then starting the matching trip on the trip list activity it was built
 * with. The activity's autoStartPending flag and the global current trip id decide whether a start
 * happens, so a broadcast arriving while a start is pending, or while the current trip id is zero
 * or above, is only logged. A trip found in the global trip list is started as an object;
 * otherwise the activity starts it by id alone.
 */
package app.triplist.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.Globals;

import app.autostart.TripAutoStart;

/**
 * Receiver for auto start events.
 */
public final class TripListAutoStartReceiver extends BroadcastReceiver {

    public final TripListActivity activity;

    /**
     * Create the receiver with a reference to the passed activity.
     *
     * @param activity instance
     */
    public TripListAutoStartReceiver(TripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        boolean isFCM = intent.getBooleanExtra("isFCM", false);
        int tripId = intent.getIntExtra("tripId", -1);

        // Written to the activity before the restart check, so it stays set even when the
        // broadcast is then dropped; a missing extra gives 0.
        this.activity.timeTableId = intent.getIntExtra("tripTimeTableId", 0);

        boolean reStartRunningTrip = intent.getBooleanExtra("resume", false);

        // The check receives true only when a timetable id came with the broadcast and the
        // activity is not ignoring timetables; on false nothing is flagged or logged.
        if (!Globals.canRestartTrip(this.activity.timeTableId != 0 && !this.activity.ignoreTimeTable)) {
            return;
        }

        // Set before the guard below, so this static flag is raised even when no trip ends up
        // started.
        TripAutoStart.startTripReceived = true;

        Globals.logCustomAction(51, -1, "10- SAM STARTTRUP RECEIVED");

        // A missing tripId extra reads as -1, so a broadcast without an id never starts anything.
        if (!this.activity.autoStartPending && Globals.currentTripId < 0 && tripId != -1) {

            // Set the pending flag, find the trip and start it
            this.activity.autoStartPending = true;

            Trip trip = Globals.findTripById(tripId);

            if (trip != null) {
                // Broadcasts flagged as FCM start the trip without this log entry.
                if (!isFCM) {
                    Globals.logCustomAction(53, tripId, "caught auto start broadcast");
                }

                this.activity.startTrip(trip, reStartRunningTrip);
            }
            else {
                // the trip is not in our trip list, start it by id
                if (!isFCM) {
                    Globals.logCustomAction(53, -1, "caught auto start broadcast - trip not found in trip list");
                }

                this.activity.startTripById(tripId);
            }
        } else {
            Globals.logCustomAction(53, -1, "caught auto start broadcast - is auto start: " + this.activity.autoStartPending + " current trip id: " + tripId);
        }
    }

}
