/*
 * Starts or stops a background service on each click, using the shared launch intent as the on/off
 * flag, where null means stopped.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SupportActivity;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Services.HeadService;

public final class HeadServiceToggleListener implements View.OnClickListener {
    public final SupportActivity activity;

    public HeadServiceToggleListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first click builds the intent from the application context, starts the service and
        // relabels the button so it offers to stop.
        if (Globals.launchIntent == null) {
            Globals.launchIntent = new Intent(activity.getApplication(), HeadService.class);
            activity.startService(Globals.launchIntent);
            activity.headServiceButton.setText("Stop Head Service");
            return;
        }

        // The service is stopped with the same stored intent, which is then set to null so the
        // next click starts it again.
        activity.stopService(Globals.launchIntent);
        Globals.launchIntent = null;
        activity.headServiceButton.setText("Start Head Service");
    }
}
