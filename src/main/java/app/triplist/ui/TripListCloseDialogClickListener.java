package app.triplist.ui;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

/**
 * Closes a dialog window.
 */
public final class TripListCloseDialogClickListener implements View.OnClickListener {

    public final TripListActivity activity;

    /**
     * Create the listener with access to the passed activity.
     *
     * @param activity instance
     */
    public TripListCloseDialogClickListener(TripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // alertDialog is the power options dialog stored by TripListPowerOptionsClickListener;
        // nothing is dismissed once the activity is destroyed.
        if (this.activity.alertDialog.isShowing() && !this.activity.isDestroyed()) {
            this.activity.alertDialog.dismiss();
        }
    }
}
