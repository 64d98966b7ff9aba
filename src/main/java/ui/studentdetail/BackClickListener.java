/*
 * Back button handler that finishes the student detail activity.
 */
package ui.studentdetail;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;

public final class BackClickListener implements View.OnClickListener {

    public final StudentDetailActivity activity;

    public BackClickListener(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // finish() closes this screen, and the activity beneath it in the task comes back.
        this.activity.finish();
    }
}
