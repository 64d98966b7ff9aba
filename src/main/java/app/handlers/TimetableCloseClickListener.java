/*
 * Click listener that calls finish() on the TimetableActivity passed to its constructor. It holds
 * a reference to that activity for as long as the listener exists.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.TimetableActivity;

public final class TimetableCloseClickListener
    implements android.view.View.OnClickListener
{
    public final TimetableActivity activity;

    public TimetableCloseClickListener(TimetableActivity timetableactivity)
    {
        activity = timetableactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
