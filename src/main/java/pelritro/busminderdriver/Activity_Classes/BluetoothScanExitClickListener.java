/*
 * Terminates the running process through System.exit(0) on any click, whatever view triggered it.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.view.View;

public final class BluetoothScanExitClickListener implements View.OnClickListener {
    public BluetoothScanExitClickListener() {
    }

    @Override
    public final void onClick(View v) {
        System.exit(0);
    }
}
