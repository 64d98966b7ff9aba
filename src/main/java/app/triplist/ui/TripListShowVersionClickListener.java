/*
 * Builds an about text from the saved Login preferences, a global setting, the current trip id and
 * the last bus status, and shows it through the activity's about dialog.
 */
package app.triplist.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.Globals;

/**
 * Show version information as about dialog.
 */
public final class TripListShowVersionClickListener implements View.OnClickListener {

    public final TripListActivity activity;

    /**
     * Create the listener.
     *
     * @param activity instance
     */
    public TripListShowVersionClickListener(TripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        SharedPreferences mPrefs = this.activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Without saved values the text shows -1 as the bus id and nil as the username.
        int busId = mPrefs.getInt("busID", -1);
        String driverName = mPrefs.getString("username", "nil");

        // When no bus status is held, the Rego line ends empty instead of failing on a null.
        GetBusStatusResponse busStatus = Globals.busStatusResponse;

        // Setting 79 is appended after the username with a slash between; the current trip id is
        // shown as the raw global value.
        this.activity.showAboutDialog("Version: 46-P-1.0.46" +
                "\nBus ID: " +
                busId +
                "\nUsername: " +
                driverName +
                " / " +
                Globals.busAppSettings.get(79) +
                "\nCurrent Trip: " +
                Globals.currentTripId +
                "\nRego: " +
                (busStatus != null ? busStatus.getPlateNumber() : "")).show();
    }
}
