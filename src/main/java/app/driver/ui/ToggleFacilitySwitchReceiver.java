/*
 * Each broadcast inverts the fragment's facilitySwitch, so two broadcasts restore its state;
 * setChecked fires the switch's change listener just as a tap would.
 */
package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Flips the facility switch of the route fragment
public final class ToggleFacilitySwitchReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    public ToggleFacilitySwitchReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.facilitySwitch.setChecked(!fragment.facilitySwitch.isChecked());
    }
}
