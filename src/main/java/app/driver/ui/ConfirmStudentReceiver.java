/*
 * Reacts to a broadcast by closing the student adapter's open confirmation dialog and logging the
 * confirmation as action 67 for the selected student. It then continues according to global trip
 * state. It assigns a destination when the bus is logged and assigns a stop while the log is
 * pending. Otherwise it toggles the student's boarding. If no dialog is showing, the broadcast is
 * ignored.
 */
package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;
import java.util.Arrays;

// Dismisses the student confirmation dialog on broadcast, logs the
// confirmation and continues with the selected student.
public final class ConfirmStudentReceiver extends BroadcastReceiver {

    public final StudentGridFragment fragment;

    public ConfirmStudentReceiver(StudentGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.studentAdapter.dialog != null && fragment.studentAdapter.dialog.isShowing()) {
            fragment.studentAdapter.dialog.dismiss();
            // Clearing the reference makes the guard above fail for later broadcasts until a new
            // dialog is set, so one dialog is confirmed at most once.
            fragment.studentAdapter.dialog = null;
            String logmessage = "Driver confirmed student - " + fragment.studentAdapter.selectedStudent.getName();
            Globals.logCustomAction(67, fragment.studentAdapter.selectedStudent.getId(), logmessage);

            if (Globals.isBusLogged) {
                fragment.studentAdapter.assignDestination(fragment.studentAdapter.selectedStudent);
            } else if (Globals.isLogPending) {
                // Stops come from the start-trip response when there is one and from the bus
                // status response otherwise. The stop array is copied into a fresh ArrayList.
                if (Globals.startTripResponse != null) {
                    fragment.studentAdapter.assignStop(fragment.studentAdapter.selectedStudent, null, new ArrayList<Stop>(Arrays.asList(Globals.startTripResponse.getStops())));
                } else {
                    fragment.studentAdapter.assignStop(fragment.studentAdapter.selectedStudent, null, new ArrayList<Stop>(Arrays.asList(Globals.busStatusResponse.getStops())));
                }
            } else {
                fragment.studentAdapter.toggleBoarding(fragment.studentAdapter.selectedStudent);
            }
        }
    }
}
