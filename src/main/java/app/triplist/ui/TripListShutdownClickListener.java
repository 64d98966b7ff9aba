/*
 * Powers off the device through Globals when clicked, passing a text label naming the power
 * options shutdown button.
 */
package app.triplist.ui;

import android.view.View;

import pelritro.busminderdriver.Globals;

/**
 * Listener for powering off the device.
 */
public final class TripListShutdownClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Globals.powerOffDevice("Power Options Dialog Shutdown");
    }
}
