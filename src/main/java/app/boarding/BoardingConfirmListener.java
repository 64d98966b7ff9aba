/*
 * Handles the confirm button of a student's change-confirmation dialog and picks the next step
 * from the global load flags: with a school list loaded it opens a cancel-only driver-card scan
 * prompt, with students loaded it asks for driver confirmation, otherwise it toggles boarding at
 * once. Each branch then dismisses the originating dialog.
 */
package app.boarding;

import android.view.View;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

public final class BoardingConfirmListener implements View.OnClickListener {
    public final StudentListAdapter adapter;
    public final Student student;
    public final ConfirmDialog dialog;

    public BoardingConfirmListener(StudentListAdapter adapter, Student student, ConfirmDialog dialog) {
        this.adapter = adapter;
        this.student = student;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if(Globals.isSchoolListLoaded) {
            // Kept on the adapter because the scan prompt built below has no confirm listener to
            // carry the student.
            adapter.selectedStudent = student;

            String dialogMessage = "Scan Driver Card For " + "\n" + adapter.selectedStudent.getName();

            ConfirmDialog driverCardDialog = new ConfirmDialog(adapter.activity, "Driver Confirmation", dialogMessage);
            driverCardDialog.showCancel();
            driverCardDialog.confirmButton.setVisibility(View.GONE);
            adapter.dialog = driverCardDialog.create();
            adapter.dialog.show();
            dialog.dialog.dismiss();
        } else if(Globals.isStudentsLoaded) {

            adapter.confirmBoarding(student);
            dialog.dialog.dismiss();
        }else{
            //If no school is loaded just change the students boarding status
            adapter.toggleBoarding(student);
            dialog.dialog.dismiss();
        }
    }
}
