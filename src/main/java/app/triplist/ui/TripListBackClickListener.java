package app.triplist.ui;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.Globals;

/**
 * Handles the back button of the trip list.
 */
public final class TripListBackClickListener implements View.OnClickListener {

    public final TripListActivity activity;

    /**
     * Create the listener.
     *
     * @param activity instance
     */
    public TripListBackClickListener(TripListActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // With no login response there is no driver data to clear.
        if (Globals.logInDriverResponse == null) {
            // With more than one school, the school list lies behind this screen, so return to
            // it; otherwise close every activity of the task.
            if (Globals.schoolCount > 1) {
                // finish onto previous activity
                this.activity.finish();
            } else {
                // close all activities of this task
                this.activity.finishAffinity();
            }
        } else {

            // clear the driver data
            this.activity.clearLoginData();

            // close this activity
            this.activity.finish();
        }
    }
}
