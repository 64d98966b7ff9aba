package app.triplist.ui;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

/**
 * Hides the trip title and about button.
 */
public final class TripListHideViewsClickListener implements View.OnClickListener {

    public final TripListActivity activity;

    /**
     * Create an instance of the listener.
     *
     * @param activity instance
     */
    public TripListHideViewsClickListener(TripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Reversed by TripListSearchCloseListener, which makes both views visible again when
        // search closes.
        this.activity.viewTitle.setVisibility(View.GONE);
        this.activity.aboutButton.setVisibility(View.GONE);
    }
}
