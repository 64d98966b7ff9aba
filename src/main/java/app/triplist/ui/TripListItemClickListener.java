package app.triplist.ui;

import android.view.View;
import android.widget.AdapterView;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.Globals;

/**
 * Listener for events generated when a trip list item is clicked.
 */
public final class TripListItemClickListener implements AdapterView.OnItemClickListener {

    public final TripListActivity activity;

    /**
     * Create the listener.
     *
     * @param activity instance
     */
    public TripListItemClickListener(TripListActivity activity) {
        this.activity = activity;
    }

    /**
     * arg2 is a position in filteredTrips, so it indexes the filtered list rather than the full
     * trip list.
     */
    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Retrieve the clicked trip.
        final Trip trip = this.activity.tripAdapter.filteredTrips.get(arg2);

        // Get rid of the keyboard.
        this.activity.searchView.clearFocus();

        // Set before the request goes out. The failure paths of the timetables callback and the
        // dismiss dialog listener set it back to false.
        this.activity.ignoreTimeTable = true;

        //Call to backend to get trip timetables for trip
        Globals.retrofitManager.CallGetTripTimetables(trip.getId()).enqueue(
                new TripListTimetablesCallback(this.activity, arg1, arg2, trip));
    }
}
