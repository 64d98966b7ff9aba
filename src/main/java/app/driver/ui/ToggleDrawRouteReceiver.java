package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Flips the route voice switch of the route fragment
public final class ToggleDrawRouteReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    /**
     * Keeps the fragment so each broadcast can reach its route voice switch.
     */
    public ToggleDrawRouteReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Inverts the switch whatever the intent carries, so repeated broadcasts alternate its
        // state.
        fragment.voiceRoutesSwitch.setChecked(!fragment.voiceRoutesSwitch.isChecked());
    }
}
