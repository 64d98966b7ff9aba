/*
 * Handles a tap on a student's boarding button. When Globals.isChangeConfirmRequired is set, it
 * first asks the driver to confirm a change worded by the student's current state, and
 * ConfirmClickListener carries out the rest. Otherwise it goes straight to the first path whose
 * flag is set: driver-card scan, board confirmation, destination choice, stop chooser, or a plain
 * toggle.
 */
package app.boarding;

import android.view.View;

import app.autostart.ConfirmDialog;

import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;
import java.util.Arrays;

public final class StudentClickListener implements View.OnClickListener
{
    public final BoardingAdapter adapter;
    public final Student student;

    public StudentClickListener(final BoardingAdapter adapter, final Student student) {
        this.adapter = adapter;
        this.student = student;
    }

    @Override
    public void onClick(final View view) {

        if(Globals.isChangeConfirmRequired){

            String message;
            if (this.student.getOnBoard()) {
                message = "Are you sure you want to set " + this.student.getName() + " to off board?";
            }
            else {
                message = "Are you sure you want to set " + this.student.getName() + " to on board?";
            }

            ConfirmDialog confirmDialog = new ConfirmDialog(this.adapter.activity, "Confirm Change", message);
            confirmDialog.showCancel();
            // The confirm listener is attached after create().show(), and ConfirmClickListener
            // dismisses the dialog through its dialog field.
            confirmDialog.create().show();
            confirmDialog.setConfirmListener(new ConfirmClickListener(this,confirmDialog));

        } else if (Globals.isSchoolListLoaded) {
            this.adapter.showScanDriverDialog(this.student);
        } else if (Globals.isStudentsLoaded) {
            BoardingAdapter.showBoardConfirm(this.adapter, this.student);
        } else if (Globals.isBusLogged) {
            this.adapter.assignDestination(this.student);
        } else if (Globals.isLogPending) {
            // Start-trip stops are preferred; the return keeps the bus-status call below from also
            // running.
            if (Globals.startTripResponse != null) {
                this.adapter.assignStop(this.student, null, new ArrayList<Stop>(Arrays.asList(Globals.startTripResponse.getStops())));
                return;
            }
            this.adapter.assignStop(this.student, null, new ArrayList<Stop>(Arrays.asList(Globals.busStatusResponse.getStops())));
        } else {

            adapter.toggleBoarding(this.student);
        }


    }
}
