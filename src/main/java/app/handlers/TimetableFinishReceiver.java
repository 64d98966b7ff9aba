/*
 * Broadcast receiver that closes the timetable screen when its broadcast arrives. It records
 * custom action 51 with value -1 and a startup message, then finishes the TimetableActivity. The
 * contents of the intent are not read.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Activity_Classes.TimetableActivity;
import pelritro.busminderdriver.Globals;

public final class TimetableFinishReceiver extends BroadcastReceiver
{
    public final TimetableActivity activity;

    public TimetableFinishReceiver(TimetableActivity timetableactivity)
    {
        super();
        activity = timetableactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        Globals.logCustomAction(51, -1, "7- SAM STARTTRUP RECEIVED");
        int i = TimetableActivity.NO_FLAGS;
        activity.finish();
    }
}
