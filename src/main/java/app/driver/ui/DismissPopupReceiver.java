package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Dismisses the fragment's popup window if it is showing
public final class DismissPopupReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    /**
     * Keeps the fragment whose popupWindow this receiver closes.
     */
    public DismissPopupReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(fragment.popupWindow == null)
            return;

        // Skips dismissal once getActivity() reports destroyed, so a popup whose window is gone is left
        // alone.
        if(fragment.popupWindow.isShowing() && !fragment.getActivity().isDestroyed())
        {
            fragment.popupWindow.dismiss();
        }
    }
}
