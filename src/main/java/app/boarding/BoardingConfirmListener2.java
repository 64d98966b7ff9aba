/*
 * Handles a click on one student's boarding control by choosing the next action from global app
 * state. When Globals.isChangeConfirmRequired is set, it first shows a ConfirmDialog that names
 * the student and the new state, and acts only on confirm, then dismisses the dialog. Otherwise it
 * acts at once. Both paths test the same flags in the same order, and the first true flag picks
 * which BoardingAdapter method gets the student.
 */
package app.boarding;

import android.view.View;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;
import java.util.Arrays;

public final class BoardingConfirmListener2 implements View.OnClickListener {
    /**
     * The adapter's activity hosts the dialog, and its methods carry out the chosen action.
     */
    public final BoardingAdapter adapter;
    public final Student student;

    public BoardingConfirmListener2(BoardingAdapter studentListAdapter3, Student student) {
        this.adapter = studentListAdapter3;
        this.student = student;
    }

    @Override
    public final void onClick(View view) {
        if (Globals.isChangeConfirmRequired) {
            String msg;
            // The question names the coming change: a student now on board is asked about going
            // off board, and the reverse.
            if (student.getOnBoard()) {
                msg = "Are you sure you want to set " + student.getName() + " to off board?";
            } else {
                msg = "Are you sure you want to set " + student.getName() + " to on board?";
            }
            final ConfirmDialog dialog = new ConfirmDialog(adapter.activity, "Confirm Change", msg);
            dialog.showCancel();
            dialog.create().show();
            // The flags are read again when confirm is pressed, not when the dialog opened, so the
            // branch follows the state at that moment.
            dialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Order matters: with both isSchoolListLoaded and isBusLogged true, only
                    // showScanDriverDialog runs.
                    if (Globals.isSchoolListLoaded) {
                        adapter.showScanDriverDialog(student);
                        dialog.dialog.dismiss();
                    } else if (Globals.isStudentsLoaded) {
                        BoardingAdapter.showBoardConfirm(adapter, student);
                        dialog.dialog.dismiss();
                    } else if (Globals.isBusLogged) {
                        adapter.assignDestination(student);
                        dialog.dialog.dismiss();
                    } else if (Globals.isLogPending) {
                        // Stops come from startTripResponse when one exists, else from
                        // busStatusResponse, which must then be set. The array is copied into a
                        // resizable ArrayList, and no second argument is given.
                        if (Globals.startTripResponse != null) {
                            ArrayList stops = new ArrayList<>(Arrays.asList(Globals.startTripResponse.getStops()));
                            adapter.assignStop(student, null, stops);
                        } else {
                            ArrayList stops = new ArrayList<>(Arrays.asList(Globals.busStatusResponse.getStops()));
                            adapter.assignStop(student, null, stops);
                        }
                        dialog.dialog.dismiss();
                    } else {
                        adapter.toggleBoarding(student);
                        dialog.dialog.dismiss();
                    }
                }
            });
        } else {
            // This is the same chain as the confirm branch, with no dialog to dismiss.
            if (Globals.isSchoolListLoaded) {
                adapter.showScanDriverDialog(student);

            } else if (Globals.isStudentsLoaded) {
                BoardingAdapter.showBoardConfirm(adapter, student);
            } else if (Globals.isBusLogged) {
                adapter.assignDestination(student);
            } else if (Globals.isLogPending) {
                if (Globals.startTripResponse != null) {
                    ArrayList stops = new ArrayList<>(Arrays.asList(Globals.startTripResponse.getStops()));
                    adapter.assignStop(student, null, stops);
                } else {
                    ArrayList stops = new ArrayList<>(Arrays.asList(Globals.busStatusResponse.getStops()));
                    adapter.assignStop(student, null, stops);
                }
            } else {
                adapter.toggleBoarding(student);
            }
        }
    }
}
