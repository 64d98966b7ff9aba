/*
 * Confirm handler of the absent-status dialog. It builds a LogCustomAction stamped with the
 * current time, the bus's last known coordinates and the student's id, then sends it
 * asynchronously. AbsentChangeCallback closes the dialog and applies or undoes the change.
 */
package ui.studentdetail;

import android.view.View;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.LogCustomAction;
import pelritro.busminderdriver.Globals;

public final class AbsentConfirmListener implements View.OnClickListener {
    public final StudentDetailActivity activity;

    public AbsentConfirmListener(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LogCustomAction logCustomAction;
        // The direction follows the student's stored absent flag, not the switch: an absent
        // student gets code 23 to clear it, any other student gets code 21 to set it.
        if (this.activity.student.getIsAbsent()) {
            logCustomAction = new LogCustomAction(System.currentTimeMillis(), 23, "unsetting student as absent", Globals.busLocation.getLatitude().doubleValue(), Globals.busLocation.getLongitude().doubleValue(), this.activity.student.getId());
        } else {
            logCustomAction = new LogCustomAction(System.currentTimeMillis(), 21, "setting student as absent", Globals.busLocation.getLatitude().doubleValue(), Globals.busLocation.getLongitude().doubleValue(), this.activity.student.getId());
        }
        Globals.retrofitManager.CallLogCustomAction(logCustomAction).enqueue(new AbsentChangeCallback(this.activity));
    }
}
