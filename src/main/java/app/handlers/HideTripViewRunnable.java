/*
 * Runnable that hides the trip activity's end-trip button. It uses GONE, not INVISIBLE, so the
 * button also gives up its layout space.
 */
package app.handlers;

import android.content.Context;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

public final class HideTripViewRunnable implements Runnable {

    public final TripActivity activity;

    public HideTripViewRunnable(TripActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Context context = Globals.appContext;
        // Views may only be changed on the UI thread, so this must be posted there.
        activity.endTripButton.setVisibility(View.GONE);
    }
}
