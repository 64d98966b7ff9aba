package app.handlers;

import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;

/**
 * Shows the main view and back button again and hides the loading view, reversing
 * AutoTagShowProgressTask.
 */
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
        activity.mainView.setVisibility(0);
        activity.loadingView.setVisibility(8);
        activity.backButton.setVisibility(0);
    }
}
