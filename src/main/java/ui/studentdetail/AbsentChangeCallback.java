/*
 * Handles the server's answer to an absent-status change. A successful call (HTTP 200 with a
 * success result) closes the dialog, records the new state in Globals for the student's list
 * position and confirms with a toast. Every other outcome (a network failure, a 200 whose result
 * reports failure, or another status code) closes the dialog, shows the reason and flips the
 * switch back. The listener is detached during that flip so no dialog reopens, and the switch
 * again matches the unchanged state.
 */
package ui.studentdetail;

import android.widget.Switch;
import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.LogCustomActionResponse;
import pelritro.busminderdriver.Globals;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AbsentChangeCallback implements Callback<LogCustomActionResponse> {
    public final StudentDetailActivity activity;

    public AbsentChangeCallback(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<LogCustomActionResponse> call, Throwable throwable) {
        this.activity.absentDialog.dismiss();
        // The exception's localized message is shown in brackets before the retry hint.
        Toast toast = Toast.makeText(this.activity, "Failed to set absent state (" + throwable.getLocalizedMessage() + ") - Try Again", Toast.LENGTH_SHORT);
        toast.show();
        // Undo the toggle without triggering the listener again.
        this.activity.absentSwitch.setOnCheckedChangeListener(null);
        Switch absentSwitch = this.activity.absentSwitch;
        Switch checkedSwitch = this.activity.absentSwitch;
        boolean checked = checkedSwitch.isChecked();
        absentSwitch.setChecked(!checked);
        this.activity.absentSwitch.setOnCheckedChangeListener(this.activity.absentChangeListener);
    }

    @Override
    public final void onResponse(Call<LogCustomActionResponse> call, Response<LogCustomActionResponse> response) {
        Toast toast;
        if (response.code() == 200) {
            // A 200 reply is expected to carry a body; its result flag decides between success and
            // failure.
            if (response.body().getResult().getSuccess()) {
                this.activity.absentDialog.dismiss();
                // The switch already shows the toggled position, so checked stores state 0 and
                // unchecked stores state 1 at arrayPosition.
                if (this.activity.absentSwitch.isChecked()) {
                    Globals.updateStudentState(0, this.activity.arrayPosition);
                } else {
                    Globals.updateStudentState(1, this.activity.arrayPosition);
                }
                toast = Toast.makeText(this.activity, this.activity.student.getName() + " absent state changed", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                this.activity.absentDialog.dismiss();
                // Here the server's own description fills the brackets.
                Toast errorToast = Toast.makeText(this.activity, "Failed to set absent state (" + response.body().getResult().getDescription() + ") - Try Again", Toast.LENGTH_SHORT);
                errorToast.show();
                this.activity.absentSwitch.setOnCheckedChangeListener(null);
                Switch absentSwitch = this.activity.absentSwitch;
                Switch checkedSwitch = this.activity.absentSwitch;
                boolean checked = checkedSwitch.isChecked();
                absentSwitch.setChecked(!checked);
                this.activity.absentSwitch.setOnCheckedChangeListener(this.activity.absentChangeListener);
            }
        } else {
            this.activity.absentDialog.dismiss();
            // For example, a 500 reply shows "Failed to set absent state (500) - Try Again".
            toast = Toast.makeText(this.activity, "Failed to set absent state (" + response.code() + ") - Try Again", Toast.LENGTH_SHORT);
            toast.show();
            this.activity.absentSwitch.setOnCheckedChangeListener(null);
            Switch absentSwitch = this.activity.absentSwitch;
            Switch checkedSwitch = this.activity.absentSwitch;
            boolean checked = checkedSwitch.isChecked();
            absentSwitch.setChecked(!checked);
            this.activity.absentSwitch.setOnCheckedChangeListener(this.activity.absentChangeListener);
        }
    }
}
