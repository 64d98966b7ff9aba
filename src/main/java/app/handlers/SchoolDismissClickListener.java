/*
 * Close handler for the SchoolActivity power dialog. It dismisses activity.alertDialog only while
 * that dialog is showing and the activity has not been destroyed.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SchoolActivity;

public final class SchoolDismissClickListener
    implements android.view.View.OnClickListener
{
    public final SchoolActivity activity;

    public SchoolDismissClickListener(SchoolActivity schoolactivity)
    {
        activity = schoolactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(activity.alertDialog.isShowing() && !activity.isDestroyed())
            activity.alertDialog.dismiss();
    }
}
