/*
 * Powers the device off on click through Globals.powerOffDevice, passing the power options dialog
 * shutdown reason.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Globals;

public final class ShutdownDialogListener implements View.OnClickListener
{
    @Override
    public void onClick(View v) {
        Globals.powerOffDevice("Power Options Dialog Shutdown");
    }
}
