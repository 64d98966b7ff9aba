/*
 * Broadcast receiver that reads the "studentTag" extra from each intent, upper-cases it and passes
 * it to AutomaticTagAllocationActivity.handleScannedTag together with the activity given at
 * construction.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;

public final class AutoTagBroadcastReceiver extends BroadcastReceiver
{
    public final AutomaticTagAllocationActivity activity;

    public AutoTagBroadcastReceiver(AutomaticTagAllocationActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The extra must be present, because calling toUpperCase on a missing extra throws a
        // NullPointerException.
        String tag = intent.getStringExtra("studentTag").toUpperCase();
        AutomaticTagAllocationActivity.handleScannedTag(activity, tag);
    }
}
