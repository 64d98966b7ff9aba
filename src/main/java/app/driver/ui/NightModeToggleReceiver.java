package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver implementation that toggles the owner's switch on receive.
 *
 */
public final class NightModeToggleReceiver extends BroadcastReceiver {
    /**
     * Outer class reference
     */
    public final RouteFragment owner;

    public NightModeToggleReceiver(final RouteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast inverts the traffic switch, whatever the intent carries.
        this.owner.lockTrafficSwitch.setChecked(!this.owner.lockTrafficSwitch.isChecked());
    }

}
