/*
 * Runnable that ends a stalled load: if the activity's progress dialog is still showing and the
 * activity is not destroyed, it closes the dialog and shows a short timeout toast; otherwise it
 * does nothing.
 */
package app.triplist.ui;

import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

/**
 * Dismisses the progress dialog and shows a toast when loading times out.
 */
public final class TripListLoadTimeoutTask implements Runnable {

    public final TripListActivity activity;

    public TripListLoadTimeoutTask(TripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        if (this.activity.progressDialog.isShowing() && !this.activity.isDestroyed()) {

            this.activity.progressDialog.dismiss();
            Toast.makeText(this.activity, "Loading timeout - Try Again", Toast.LENGTH_SHORT).show();
        }
    }
}
