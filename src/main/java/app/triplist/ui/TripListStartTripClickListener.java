package app.triplist.ui;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;

import app.autostart.ConfirmDialog;

import prompts.TripEvent;

import java.util.ArrayList;

/**
 * Dismisses the dialog and starts the trip.
 */
public final class TripListStartTripClickListener implements View.OnClickListener {

    public final TripListActivity activity;
    public final Trip trip;
    public final ConfirmDialog dialog;

    /**
     * Create an instance of the listener.
     *
     * @param activity instance
     * @param dialog dialog to dismiss
     * @param trip trip to start
     */
    public TripListStartTripClickListener(TripListActivity activity, ConfirmDialog dialog, Trip trip) {
        this.activity = activity;
        this.dialog = dialog;
        this.trip = trip;
    }

    @Override
    public final void onClick(View dialog) {

        // Dismisses only while the dialog is showing and the activity is alive.
        if (this.dialog.dialog.isShowing() && !this.activity.isDestroyed()) {
            this.dialog.dialog.dismiss();
        }

        // The trip start runs whether or not the dismiss above happened, always with 0 and an
        // empty event list.
        this.activity.promptAndStartTrip(trip, 0, new ArrayList<TripEvent>());
    }
}
