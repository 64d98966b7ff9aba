package app.triplist.ui;

import android.view.MenuItem;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

import com.google.android.material.navigation.NavigationView;

/**
 * Navigation listener holding a reference to the activity.
 */
public final class TripListNavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept for the listener's lifetime.
     */
    public final TripListActivity activity;

    /**
     * Create the class with a reference to the activity.
     *
     * @param activity instance
     */
    public TripListNavigationItemListener(TripListActivity activity) {
        this.activity = activity;
    }

    /**
     * The drawer has no items of its own, so no selection is handled.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }
}
