/*
 * Closes the trip activity's endTripDialog on click when it is showing and the activity is not
 * destroyed; otherwise the click has no effect.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

public final class TripDialogDismissListener implements View.OnClickListener {

    public final TripActivity activity;

    public TripDialogDismissListener(TripActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.endTripDialog.isShowing() && !activity.isDestroyed()) {
            activity.endTripDialog.dismiss();
        }
    }
}
