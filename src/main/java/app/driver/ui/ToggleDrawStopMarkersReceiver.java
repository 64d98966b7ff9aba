package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Flips the draw stop markers switch of the route fragment
public final class ToggleDrawStopMarkersReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    /**
     * Keeps the fragment so each broadcast can reach its draw-stop-markers switch.
     */
    public ToggleDrawStopMarkersReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Each broadcast inverts the switch, whatever the intent carries.
        fragment.drawStopMarkers.setChecked(!fragment.drawStopMarkers.isChecked());
    }
}
