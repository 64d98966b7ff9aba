/*
 * On each broadcast, swaps the trip screen between its first two pages. This only happens when
 * tabs 0 and 3 are shown and tabs 1 and 2 are hidden.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

public final class TripPageReceiver extends BroadcastReceiver {

    public final TripActivity activity;

    public TripPageReceiver(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (activity.tabsShown[0] && !activity.tabsShown[1] && !activity.tabsShown[2] && activity.tabsShown[3]) {
            int page = activity.viewPager.getCurrentItem();
            // From page 0 it selects tab 1, and from page 1 it selects tab 0. Any other page
            // leaves the selection alone.
            if (page == 0) {
                activity.tabLayout.getTabAt(1).select();
            } else if (page == 1) {
                activity.tabLayout.getTabAt(0).select();
            }
        }
    }
}
