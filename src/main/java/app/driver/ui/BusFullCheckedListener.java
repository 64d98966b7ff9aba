package app.driver.ui;

import android.widget.CompoundButton;

import pelritro.busminderdriver.Globals;

// Logs the bus-full switch state together with the on-board count.
public final class BusFullCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final RouteFragment fragment;

    public BusFullCheckedListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Log is full, or not full
        if (isChecked) {
            // The count logged is the value at the moment of the toggle. Each switch state is
            // logged under its own action code.
            Globals.logCustomAction(26, 0, "Bus is full: " + fragment.onBoardCount);
        } else {
            Globals.logCustomAction(27, 0, "Bus is not full: " + fragment.onBoardCount);
        }
    }
}
