package app.driver.ui;

import android.widget.CompoundButton;

import pelritro.busminderdriver.Globals;

// Sets the offline flag from the switch; unchecks the 2D/3D switch
// while it and the lock switch are both on.
public final class ExclusiveCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final RouteFragment fragment;

    public ExclusiveCheckedListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked on every change of this switch in either direction; the 2D/3D switch is
        // cleared whenever it and the lock switch are both on.
        if (fragment.switch2D3DSwitch.isChecked() && fragment.lockCompSwitch.isChecked()) {
            fragment.switch2D3DSwitch.setChecked(false);
        }
        if (isChecked) {
            // isNorthUp always mirrors the new switch state.
            Globals.isNorthUp = true;

        } else {
            Globals.isNorthUp = false;
        }
        // Cleared on every change, whichever way the switch moved.
        Globals.isTripActive = false;
    }
}
