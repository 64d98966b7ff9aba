/*
 * Click listener that calls Globals.powerOffDevice, passing a label that names the power options
 * dialog's shutdown button as the source.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Globals;

public final class PowerShutdownClickListener
    implements android.view.View.OnClickListener
{
    public PowerShutdownClickListener()
    {
    }

    @Override
    public final void onClick(View view)
    {
        Globals.powerOffDevice("Power Options Dialog Shutdown");
    }
}
