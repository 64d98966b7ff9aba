/*
 * Reboots the device on click through Globals.rebootDevice, passing the power options dialog
 * restart reason.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Globals;

public final class RestartDialogListener implements View.OnClickListener
{
    @Override
    public void onClick(View v) {
        Globals.rebootDevice("Power Options Dialog Restart");
    }
}
