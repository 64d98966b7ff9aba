/*
 * Shows a popup centred on the trip activity's window when run; StudentTagReceiver posts it with a
 * 200 ms delay.
 */
package app.driver.ui;

import android.view.Gravity;
import android.widget.PopupWindow;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

public final class ShowPopupTask implements Runnable
{
    public final RouteFragment activity;
    public final PopupWindow popup;

    public ShowPopupTask(RouteFragment activity, PopupWindow popup)
    {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void run()
    {
        //Only show the popup while the trip activity is alive and its window is attached
        TripActivity tripActivity = (TripActivity)activity.context;
        // activity.context must be a TripActivity or the cast throws. showAtLocation needs the
        // decor view's window, so when any check fails the popup is never shown, though
        // DismissPopupTask still runs on it later.
        if (tripActivity != null && !tripActivity.isDestroyed() && !tripActivity.isFinishing() && (((TripActivity)activity.context).getWindow().getDecorView().isAttachedToWindow()))
            popup.showAtLocation(((TripActivity)activity.context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
