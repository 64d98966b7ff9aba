/*
 * On each broadcast, tells the fragment's search list adapter that a driver was confirmed, but
 * only while the popup view exists and is shown.
 */
package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Refreshes the popup list while the popup view is shown
public final class RefreshSearchReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    public RefreshSearchReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // popupView stays null until a popup is inflated, so the null check must come before
        // isShown.
        if(fragment.popupView != null && fragment.popupView.isShown())
        {
            fragment.searchListAdapter.onDriverConfirmed();
        }
    }
}
