/*
 * Runnable that ends the loading state of the automatic tag allocation screen. The main view and
 * back button become visible and the loading view is removed from the layout. It changes views, so
 * it must run on the UI thread.
 */
package app.handlers;

import android.view.View;
import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;

public final class AutoTagHideProgressTask
    implements Runnable
{
    public final AutomaticTagAllocationActivity activity;

    public AutoTagHideProgressTask(AutomaticTagAllocationActivity automatictagallocationactivity)
    {
        activity = automatictagallocationactivity;
    }

    @Override
    public final void run()
    {
        activity.mainView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.backButton.setVisibility(View.VISIBLE);
    }
}
