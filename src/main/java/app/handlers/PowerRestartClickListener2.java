/*
 * Click listener that calls Globals.rebootDevice, passing a label that names the power options
 * dialog's restart button as the source.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Globals;

public final class PowerRestartClickListener2
    implements android.view.View.OnClickListener
{
    public PowerRestartClickListener2()
    {
    }

    @Override
    public final void onClick(View view)
    {
        Globals.rebootDevice("Power Options Dialog Restart");
    }
}
