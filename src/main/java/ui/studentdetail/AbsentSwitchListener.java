/*
 * Reacts to every user toggle of the absent switch by asking for confirmation instead of acting at
 * once. It builds a ConfirmDialog with a cancel button, wires confirm to AbsentConfirmListener and
 * cancel to AbsentCancelListener, then shows it. The handlers that revert the switch detach this
 * listener first, so they do not reopen the dialog.
 */
package ui.studentdetail;

import android.view.View;
import android.widget.CompoundButton;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;

public final class AbsentSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final StudentDetailActivity activity;

    public AbsentSwitchListener(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        StudentDetailActivity studentDetailActivity = this.activity;
        View view = StudentDetailActivity.rootView;
        studentDetailActivity.getClass();
        StringBuilder message = new StringBuilder();
        message.append("Change ");
        message.append(studentDetailActivity.student.getName());
        message.append(" absent status?");
        ConfirmDialog confirmDialog = new ConfirmDialog(studentDetailActivity, "Change Absent Status?", message.toString());
        confirmDialog.showCancel();
        AbsentConfirmListener absentConfirmListener = new AbsentConfirmListener(studentDetailActivity);
        AbsentCancelListener absentCancelListener = new AbsentCancelListener(studentDetailActivity);
        confirmDialog.setConfirmListener(absentConfirmListener);
        confirmDialog.cancelButton.setOnClickListener(absentCancelListener);
        // The dialog is kept in absentDialog so the cancel listener and AbsentChangeCallback can
        // dismiss it.
        studentDetailActivity.absentDialog = confirmDialog.create();
        this.activity.absentDialog.show();
    }
}
