package app.triplist.ui;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

/**
 * Task that periodically refreshes the trip list when the midnight state changes.
 */
public final class TripListPeriodicRefreshTask implements Runnable {

    public final TripListActivity activity;

    /**
     * Create an instance of this helper with a reference to the passed activity.
     *
     * @param activity instance
     */
    public TripListPeriodicRefreshTask(TripListActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {

        // Refreshes only when the midnight state flips. Either way the checker reposts itself
        // every 60000 ms, so it keeps running until removed from the handler.
        if (this.activity.isMorning != TripListActivity.isMorning()) {

            this.activity.isMorning = TripListActivity.isMorning();
            this.activity.refreshTripList();
            this.activity.midnightHandler.postDelayed(this.activity.midnightChecker, 60000); // check again in 1 min
        } else {

            this.activity.midnightHandler.postDelayed(this.activity.midnightChecker, 60000); // check again in 1 min
        }
    }
}
