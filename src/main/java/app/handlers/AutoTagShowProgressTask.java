/*
 * Runnable, the mirror of AutoTagHideProgressTask, that puts the tag allocation screen into its
 * loading state. The main view and back button are removed from the layout (GONE), leaving only
 * the loading view shown. It must run on the UI thread.
 */
package app.handlers;

import android.view.View;
import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;

public final class AutoTagShowProgressTask
    implements Runnable
{
    public final AutomaticTagAllocationActivity activity;

    public AutoTagShowProgressTask(AutomaticTagAllocationActivity automatictagallocationactivity)
    {
        activity = automatictagallocationactivity;
    }

    @Override
    public final void run()
    {
        activity.mainView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.backButton.setVisibility(View.GONE);
    }
}
