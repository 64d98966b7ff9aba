/*
 * Turns a click on a student row into one boarding action, picked from global state flags. When
 * Globals.isChangeConfirmRequired is true, a ConfirmDialog with a cancel button asks about the on
 * or off board change, and only its confirm button runs the action and closes it. Without that
 * flag, the action runs straight away. The checks run from school list, to students loaded, to bus
 * logged, to log pending, and toggling boarding is the fallback.
 */
package app.boarding;

import android.view.View;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;
import java.util.Arrays;

public final class BoardingConfirmListenerB implements View.OnClickListener {
    /**
     * Holds the host activity for the dialog and the target of every action.
     */
    public final BoardingAdapter adapter;
    public final Student student;

    public BoardingConfirmListenerB(BoardingAdapter studentListAdapter3, Student student) {
        this.adapter = studentListAdapter3;
        this.student = student;
    }

    @Override
    public final void onClick(View view) {
        if (Globals.isChangeConfirmRequired) {
            final String msg;
            // The text states the opposite of the student's current state, since that is what the
            // change would set.
            if (student.getOnBoard()) {
                msg = "Are you sure you want to set " + student.getName() + " to off board?";
            } else {
                msg = "Are you sure you want to set " + student.getName() + " to on board?";
            }
            final ConfirmDialog dialog = new ConfirmDialog(adapter.activity, "Confirm Change", msg);
            dialog.showCancel();
            dialog.create().show();
            // The flag checks run only when confirm is clicked, so global changes made while the
            // dialog is open affect the outcome.
            dialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The first matching flag wins; later flags are not checked once one is true.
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
                        // The stop list is taken from the start-trip reply if present, otherwise
                        // from the bus status reply, which then must not be null. A copied
                        // ArrayList is passed with a null second argument.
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
            // This is the direct path with the same precedence as the confirmed path.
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

                // No flag is set, so the boarding state is flipped directly.
                adapter.toggleBoarding(student);
            }
        }
    }

}
