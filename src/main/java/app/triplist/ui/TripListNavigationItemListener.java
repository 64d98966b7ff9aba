package app.triplist.ui;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

import com.google.android.material.navigation.NavigationView;

/**
 * Navigation listener holding a reference to the activity.
 */
public final class TripListNavigationItemListener implements NavigationView.a_2 {

    /**
     * Kept for the listener's lifetime; this class declares no other members.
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
}
