/*
 * Closes the app from the support screen: finishAffinity finishes this activity and every activity
 * beneath it in the task that shares its affinity.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SupportActivity;

public final class ExitAppClickListener implements View.OnClickListener {

    public final SupportActivity activity;

    public ExitAppClickListener(SupportActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finishAffinity();
    }

}
