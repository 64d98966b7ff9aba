package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

public final class StudentStatusReceiver extends BroadcastReceiver {
	/** Reference to the StudentGridFragment that contains the student list and UI elements */
	public final StudentGridFragment activity;

	/**
	 * Constructor for StudentStatusReceiver.
	 * 
	 * @param activityIn The StudentGridFragment containing student status information
	 */
	public StudentStatusReceiver(StudentGridFragment activityIn) { activity = activityIn; }
	
	/**
	 * Called when the broadcast is received with student status information.
	 * 
	 * This method applies the received status (0 to 3) to the student in the global
	 * student list, refreshes the on-board count display for statuses 0, 2 and 3,
	 * and notifies the adapter of data changes.
	 * 
	 * @param context The Context in which the receiver is running
	 * @param intent The broadcast intent containing "StudentId" and "Status" extras
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both extras must be numeric strings. A null or non-numeric value throws
		// NumberFormatException.
		int studentId = Integer.valueOf(intent.getStringExtra("StudentId"));
		int status = Integer.valueOf(intent.getStringExtra("Status"));
		// If no student matches, indexOf gives -1 and that index is passed on as is.
		Student student = Globals.findStudentById(studentId);
		// Statuses 0, 2 and 3 can change the on-board count, so the label is rewritten. Status 1
		// only refreshes the grid. Any other value is ignored.
		if (status == 2) {
			Globals.updateStudentState(2, Globals.allStudents.indexOf(student));
			activity.studentCountText.setText("On Board: " + Globals.onBoardCount);
			activity.studentAdapter.notifyDataSetChanged();
		} else if (status == 3) {
			Globals.updateStudentState(3, Globals.allStudents.indexOf(student));
			activity.studentCountText.setText("On Board: " + Globals.onBoardCount);
			activity.studentAdapter.notifyDataSetChanged();
		} else if (status == 0) {
			Globals.updateStudentState(0, Globals.allStudents.indexOf(student));
			activity.studentCountText.setText("On Board: " + Globals.onBoardCount);
			activity.studentAdapter.notifyDataSetChanged();
		} else if (status == 1) {
			Globals.updateStudentState(1, Globals.allStudents.indexOf(student));
			activity.studentAdapter.notifyDataSetChanged();
		}
	}
}
