/*
 * Click handler that terminates the process with System.exit(0), ignoring which view was clicked.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.view.View;

public final class BluetoothConnectExitClickListener implements View.OnClickListener {

    public BluetoothConnectExitClickListener() {
    }

    @Override
    public final void onClick(View v) {
        System.exit(0);
    }
}
