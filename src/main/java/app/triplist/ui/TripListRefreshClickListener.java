package app.triplist.ui;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

/**
 * Handles clicks on the refresh button - refreshes the trip list.
 */
public final class TripListRefreshClickListener implements View.OnClickListener {

    public final TripListActivity activity;

    /**
     * Create the listener.
     *
     * @param activity instance.
     */
    public TripListRefreshClickListener(TripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Disable the button while we request bus status.
        this.activity.refreshButton.setEnabled(false);
        // Both the disabled state and the grey background stay in place, because this listener
        // never re-enables the button.
        this.activity.refreshButton.setBackground(this.activity.getResources().getDrawable(R.drawable.alert_popup_background_grey));

        // Manually request bus status to update trip list
        Globals.requestBusStatusWithCallback(this.activity);
    }
}
