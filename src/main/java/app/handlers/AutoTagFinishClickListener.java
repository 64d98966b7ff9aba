/*
 * Click handler for the finish control of the automatic tag allocation screen. It starts an
 * AutoTagEndTripRunnable for the activity on a new background thread, then closes the activity.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;

public final class AutoTagFinishClickListener
    implements android.view.View.OnClickListener
{
    public final AutomaticTagAllocationActivity activity;

    public AutoTagFinishClickListener(AutomaticTagAllocationActivity automatictagallocationactivity)
    {
        activity = automatictagallocationactivity;
    }

    @Override
    public final void onClick(View view)
    {
        AutomaticTagAllocationActivity automatictagallocationactivity = activity;
        String as[] = AutomaticTagAllocationActivity.prompts;
        (new Thread(new AutoTagEndTripRunnable(automatictagallocationactivity))).start();
        // Starting the thread returns at once, so finish() runs straight away and does not wait
        // for the runnable to complete.
        automatictagallocationactivity.finish();
    }
}
