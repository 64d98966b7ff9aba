package app.triplist.ui;

import android.view.View;

import pelritro.busminderdriver.PelriTro_API.Responses.Timetable;

/**
 * Listener for events originating from a timetable cell.
 */
public final class TripListTimetableCellClickListener implements View.OnClickListener {

    public final TripListTimetableViewHolder holder;
    public final Timetable timetable;

    /**
     * Create an instance of the listener.
     *
     * @param holder holder instance
     * @param timetable timetable instance
     */
    public TripListTimetableCellClickListener(TripListTimetableViewHolder holder, Timetable timetable) {
        this.holder = holder;
        this.timetable = timetable;
    }

    @Override
    public final void onClick(View view) {

        TripListTimetableAdapter adapter = holder.adapter;
        int timetableId = timetable.getId();

        // The popup closes before the trip is confirmed.
        if (adapter.popup.isShowing()) {
            adapter.popup.dismiss();
        }

        // Set before confirmStartTrip, as the single and no-timetable tasks do, because the id is
        // not passed as an argument.
        adapter.activity.timeTableId = timetableId;
        adapter.activity.confirmStartTrip(adapter.trip);
    }
}
