/*
 * Click handler that hands off to the late-slip print activity to end the current trip and leave;
 * all the work happens in that activity.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;

public final class LateSlipActionListener implements View.OnClickListener {
    public final LateSlipPrintActivity activity;

    public LateSlipActionListener(LateSlipPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.endTripAndExit();
    }
}
