/*
 * Click handler that powers the device off through a global helper, passing a label naming this
 * dialog as the cause.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Globals;

public final class ShutdownClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        Globals.powerOffDevice("Power Options Dialog Shutdown");
    }
}
