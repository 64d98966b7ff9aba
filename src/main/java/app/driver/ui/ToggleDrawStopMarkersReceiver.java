package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Flips the night mode switch of the route fragment
public final class ToggleDrawStopMarkersReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    /**
     * Keeps the fragment so each broadcast can reach its night mode switch.
     */
    public ToggleDrawStopMarkersReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Each broadcast inverts the switch, whatever the intent carries.
        fragment.nightModeSwitch.setChecked(!fragment.nightModeSwitch.isChecked());
    }
}
