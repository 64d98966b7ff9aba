/*
 * On click from the school screen, clears the in-memory login state and closes the app's task. It
 * nulls the shared login, driver and tag responses, replaces the cached trips with an empty list
 * and marks the driver as logged out. It logs the action, leaves stored preferences unchanged and
 * then calls finishAffinity.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SchoolActivity;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;

public final class ClearLoginDataListener implements View.OnClickListener {
    public final SchoolActivity activity;

    public ClearLoginDataListener(SchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SchoolActivity schoolActivity = activity;
        int dv = SchoolActivity.DEFAULT_VALUE;
        schoolActivity.getClass();
        Globals.singleLogInResponse = null;
        Globals.logInDriverResponse = null;
        Globals.driverTagResponse = null;
        Globals.cachedTrips = new ArrayList<>();
        Globals.isLoggedIn = false;
        Globals.loggingFlag = Boolean.valueOf(false);

        Globals.logDebugMessage("Cleared Login Data: School Activity");

        activity.finishAffinity();
    }
}
