/*
 * Runnable that hides the trip screen's end-trip button with View.GONE, so the button also gives
 * up its layout space. Because it changes a view, it must run on the UI thread.
 */
package app.handlers;

import android.content.Context;
import android.view.View;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

public final class HideViewTask implements Runnable {

    public final TripActivity activity;

    public HideViewTask(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = Globals.appContext;
        activity.endTripButton.setVisibility(View.GONE);
    }
}
