package app.handlers;

import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;

/**
 * Hides the main view and back button and shows the loading view; AutoTagHideProgressTask reverses
 * all three.
 */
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
        activity.mainView.setVisibility(8);
        activity.loadingView.setVisibility(0);
        activity.backButton.setVisibility(8);
    }
}
