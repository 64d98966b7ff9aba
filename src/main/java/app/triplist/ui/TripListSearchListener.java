package app.triplist.ui;

import android.widget.SearchView;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

import app.boarding.TripAdapter;

/**
 * Handles the searching of events originating from the search view.
 */
public final class TripListSearchListener implements SearchView.OnQueryTextListener {

    public final TripListActivity activity;

    /**
     * Create an instance of the listener.
     *
     * @param activity instance
     */
    public TripListSearchListener(TripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {

        // Filter the trip list.
        TripAdapter adapter = activity.tripAdapter;
        // Filters on every keystroke, building a fresh TripFilter from the adapter each time.
        adapter.new TripFilter().filter(newText);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {

        // Hide the keyboard.
        activity.searchView.clearFocus();

        // Filter the trip list.
        TripAdapter adapter = activity.tripAdapter;
        adapter.new TripFilter().filter(query);
        // Returning true marks the submit as handled, so SearchView runs no default action.
        return true;
    }
}
