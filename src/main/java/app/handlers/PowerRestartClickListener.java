package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Globals;

/**
 * Reboots the device on click through the shared helper, passing a reason string that names the
 * dialog.
 */
public final class PowerRestartClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Globals.rebootDevice("Power Options Dialog Restart");
    }
}
