/*
 * Powers the device off on click, the same as ShutdownDialogListener, with the power options
 * dialog shutdown reason.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Globals;

public final class ShutdownDialogListenerAlt implements View.OnClickListener
{
    @Override
    public void onClick(View v) {
        Globals.powerOffDevice("Power Options Dialog Shutdown");
    }
}
