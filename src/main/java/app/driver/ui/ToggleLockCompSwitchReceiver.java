/*
 * Each broadcast inverts the fragment's lockCompSwitch, so two broadcasts restore its state;
 * setChecked fires the switch's change listener just as a tap would.
 */
package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Flips the lock compartment switch of the route fragment
public final class ToggleLockCompSwitchReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    public ToggleLockCompSwitchReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.lockCompSwitch.setChecked(!fragment.lockCompSwitch.isChecked());
    }
}
