/*
 * Holds the StudentDetailActivity so the click can reach its confirmDialog field, which must
 * already be set when Cancel is clicked.
 */
package ui.studentdetail;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;

/**
 * Cancel in the report-behaviour dialog closes it without sending anything.
 */
public final class BehaviourCancelListener implements View.OnClickListener {

    public final StudentDetailActivity activity;

    public BehaviourCancelListener(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.confirmDialog.dismiss();
    }
}
