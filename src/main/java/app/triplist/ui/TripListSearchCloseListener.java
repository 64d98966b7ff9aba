package app.triplist.ui;

import android.view.View;
import android.widget.SearchView;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

/**
 * Shows the trip title and about button when closing the search view.
 */
public final class TripListSearchCloseListener implements SearchView.OnCloseListener {

    public final TripListActivity activity;

    /**
     * Create an instance of the listener.
     *
     * @param activity instance
     */
    public TripListSearchCloseListener(TripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onClose() {

        this.activity.viewTitle.setVisibility(View.VISIBLE);
        this.activity.aboutButton.setVisibility(View.VISIBLE);
        // Returning false lets SearchView still clear and collapse itself after the title and
        // about button reappear.
        return false;
    }
}
