/*
 * Click handler for a confirmation dialog's dismiss button: it clears the activity's
 * ignoreTimeTable flag and closes the wrapped dialog if it is still showing.
 */
package app.triplist.ui;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

import app.autostart.ConfirmDialog;

/**
 * Dismisses a confirmation dialog.
 */
public final class TripListDismissDialogClickListener implements View.OnClickListener {

    public final TripListActivity activity;
    public final ConfirmDialog dialog;

    /**
     * Create an instance of the listener.
     *
     * @param activity instance
     * @param dialog instance
     */
    public TripListDismissDialogClickListener(TripListActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View dialog) {

        // Cleared even when the dialog is already gone, so later auto-start broadcasts carrying a
        // timetable id can pass the restart check again.
        this.activity.ignoreTimeTable = false;

        if (this.dialog.dialog.isShowing() && !this.activity.isDestroyed()) {
            this.dialog.dialog.dismiss();
        }
    }
}
