/*
 * Builds the about text for the support screen and shows it through the activity's about dialog.
 * The text comes from the saved login preferences and global trip and bus state. It lists the
 * version, bus ID, username with an app settings value, current trip, auto-start status and plate
 * number.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SupportActivity;
import pelritro.busminderdriver.Globals;

public final class VersionInfoClickListener implements View.OnClickListener {
    public final SupportActivity activity;

    public VersionInfoClickListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Values come from the app-private "Login" preferences file.
        SharedPreferences sharedPref     = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Defaults show when nothing is saved: bus ID -1 and username "nil".
        int busId = sharedPref.getInt("busID", -1);
        String username = sharedPref.getString("username", "nil");
        AlertDialog dlg;
        // Both branches build the same text, and only the auto-start line needs tripAutoStart.
        // The version is a fixed string, so it has to be updated by hand for each release.
        if (Globals.tripAutoStart != null) {
            dlg = activity.showAboutDialog("Version: 46-P-1.0.46" +
                    "\nBus ID: " + busId +
                    "\nUsername: " + username +
                    " / " + Globals.busAppSettings.get(79) +
                    "\nCurrent Trip: " + Globals.currentTripId +
                    "\nis Auto Start: " + (Globals.tripAutoStart.tripStartPending ? "True" : "False") +
                    "\nRego: "+ Globals.busStatusResponse.getPlateNumber());
        } else {
            // Without an auto-start object this line says it is null instead of giving a True or
            // False value.
            dlg = activity.showAboutDialog("Version: 46-P-1.0.46" +
                    "\nBus ID: " + busId +
                    "\nUsername: " + username +
                    " / " + Globals.busAppSettings.get(79) +
                    "\nCurrent Trip: " + Globals.currentTripId +
                    "\nis Auto Start: Auto Start is null" +
                    "\nRego: "+ Globals.busStatusResponse.getPlateNumber());
        }
        dlg.show();
    }
}
