/*
 * Shows the trip screen's about dialog with a multi-line summary. It includes the app version, the
 * bus ID and username from the "Login" preferences, value 79 of the bus settings, the current
 * trip, whether an auto start is pending, and the plate number. The two branches differ only in
 * the auto-start line.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.view.View;

import app.autostart.TripAutoStart;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

public final class TripInfoClickListener
    implements android.view.View.OnClickListener
{
    public final TripActivity activity;

    public TripInfoClickListener(TripActivity tripactivity)
    {
        activity = tripactivity;
    }

    @Override
    public final void onClick(View view)
    {
        SharedPreferences sharedpreferences = activity.getSharedPreferences("Login", 0);
        // Defaults of -1 for the bus ID and "nil" for the username keep the summary complete when
        // preferences hold no values.
        int i = sharedpreferences.getInt("busID", -1);
        String s = sharedpreferences.getString("username", "nil");
        TripAutoStart autoStart = Globals.tripAutoStart;
        String s1;
        // Globals.busAppSettings and Globals.busStatusResponse are used without null checks, so
        // both must be set before this button is clicked.
        if(autoStart != null)
            s1 = (new StringBuilder("Version: ")).append("46-P-1.0.46").append("\nBus ID: ").append(i).append("\nUsername: ").append(s).append(" / ").append(Globals.busAppSettings.get(Integer.valueOf(79))).append("\nCurrent Trip: ").append(Globals.currentTripId).append("\nis Auto Start: ").append(Globals.tripAutoStart.tripStartPending ? "True" : "False").append("\nRego: ").append(Globals.busStatusResponse.getPlateNumber()).toString();
        else
            s1 = (new StringBuilder("Version: ")).append("46-P-1.0.46").append("\nBus ID: ").append(i).append("\nUsername: ").append(s).append(" / ").append(Globals.busAppSettings.get(Integer.valueOf(79))).append("\nCurrent Trip: ").append(Globals.currentTripId).append("\nis Auto Start: ").append("Auto Start is null").append("\nRego: ").append(Globals.busStatusResponse.getPlateNumber()).toString();
        activity.showAboutDialog(s1).show();
    }
}
