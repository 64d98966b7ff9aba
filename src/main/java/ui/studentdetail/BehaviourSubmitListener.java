/*
 * Submit handler of the report-behaviour dialog. It sends the text field's contents as a
 * LogCustomAction with code 22, the current time, the bus's coordinates and the student's id. The
 * reply goes to BehaviourReportCallback, which closes the dialog.
 */
package ui.studentdetail;

import android.view.View;
import android.widget.EditText;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.LogCustomAction;
import pelritro.busminderdriver.Globals;

public final class BehaviourSubmitListener implements View.OnClickListener {

    public final StudentDetailActivity activity;
    public final EditText text;

    public BehaviourSubmitListener(StudentDetailActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // The text is sent as typed, including when it is empty.
        String str = this.text.getText().toString();
        StudentDetailActivity activity = this.activity;
        View rootView = StudentDetailActivity.rootView;
        activity.getClass();
        LogCustomAction logCustomAction = new LogCustomAction(System.currentTimeMillis(), 22, str, Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), activity.student.getId());
        Globals.retrofitManager.CallLogCustomAction(logCustomAction).enqueue(new BehaviourReportCallback(activity));
    }
}
