/*
 * Reboots the device through Globals when clicked, passing a text label naming the power options
 * restart button.
 */
package app.triplist.ui;

import android.view.View;

import pelritro.busminderdriver.Globals;

/**
 * Listener for rebooting the device.
 */
public final class TripListRestartClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Globals.rebootDevice("Power Options Dialog Restart");
    }
}
