/*
 * Cancel handler of the absent-status dialog. It closes the dialog and puts the switch back where
 * it was before the user toggled it, with the change listener detached during the flip so no new
 * dialog opens.
 */
package ui.studentdetail;

import android.view.View;
import android.widget.Switch;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;

public final class AbsentCancelListener implements View.OnClickListener {
    public final StudentDetailActivity activity;

    public AbsentCancelListener(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.absentDialog.dismiss();
        // Undo the toggle without triggering the listener again.
        this.activity.absentSwitch.setOnCheckedChangeListener(null);
        Switch absentSwitch = this.activity.absentSwitch;
        Switch checkedSwitch = this.activity.absentSwitch;
        boolean checked = checkedSwitch.isChecked();
        // Inverting the current state undoes the toggle that opened the dialog.
        absentSwitch.setChecked(!checked);
        // Reattaching the activity's listener lets the next toggle ask for confirmation again.
        this.activity.absentSwitch.setOnCheckedChangeListener(this.activity.absentChangeListener);
    }
}
