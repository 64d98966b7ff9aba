/*
 * Reboots the device on click, the same as RestartDialogListener, with the power options dialog
 * restart reason.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Globals;

public final class RestartDialogListenerAlt implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Globals.rebootDevice("Power Options Dialog Restart");
    }
}
