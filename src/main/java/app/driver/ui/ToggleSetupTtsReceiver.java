package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Flips the stop voice switch of the route fragment
public final class ToggleSetupTtsReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    /**
     * Keeps the fragment so each broadcast can reach its stop voice switch.
     */
    public ToggleSetupTtsReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Inverts the switch on every broadcast; the intent's contents are ignored.
        fragment.voiceStopsSwitch.setChecked(!fragment.voiceStopsSwitch.isChecked());
    }
}
