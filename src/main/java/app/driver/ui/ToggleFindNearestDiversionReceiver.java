package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Flips the 2D/3D switch of the route fragment
public final class ToggleFindNearestDiversionReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    /**
     * Keeps the fragment so each broadcast can reach its 2D/3D switch.
     */
    public ToggleFindNearestDiversionReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Each broadcast inverts the switch, so two broadcasts restore the earlier state.
        fragment.switch2D3DSwitch.setChecked(!fragment.switch2D3DSwitch.isChecked());
    }
}
