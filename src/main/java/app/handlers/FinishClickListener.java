/*
 * Click handler that closes the support activity by finishing it, which returns to the activity
 * below it in the task.
 */
package app.handlers;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.SupportActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final SupportActivity activity;

    public FinishClickListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
