/*
 * Receives an auto-start broadcast while the school list is open and passes it on to the trip list
 * screen. It first calls Globals.canRestartTrip(true) and drops the broadcast if that returns
 * false. Otherwise it logs two custom actions and starts the trip list with the trip id, timetable
 * id and isFCM flag copied over.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Activity_Classes.SchoolActivity;
import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.Globals;

public final class TripStartReceiver extends BroadcastReceiver {
    public final SchoolActivity schoolActivity;

    public TripStartReceiver(SchoolActivity activity) {
        this.schoolActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Globals.canRestartTrip(true)) {
            return;
        }

        int currentTripTimeTableId;
        boolean isFcm;
        Globals.logCustomAction(51, -1, "8- SAM STARTTRUP RECEIVED");
        // Missing extras default to -1 for the trip id, 0 for the timetable id and false for
        // isFCM, and these defaults are passed on unchanged.
        int tripID = intent.getIntExtra("tripId", -1);
        currentTripTimeTableId = intent.getIntExtra("tripTimeTableId", 0);
        isFcm = intent.getBooleanExtra("isFCM", false);
        Globals.logCustomAction(53, tripID, "caught auto start broadcast from school list");
        Intent intent2 = new Intent(this.schoolActivity, TripListActivity.class);
        intent2.putExtra("tripId", tripID);
        intent2.putExtra("tripTimeTableId", currentTripTimeTableId);
        intent2.putExtra("isFCM", isFcm);
        this.schoolActivity.startActivity(intent2);
    }
}
