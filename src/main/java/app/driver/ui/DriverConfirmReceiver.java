/*
 * On a broadcast, finishes a pending boarding confirmation in the fragment's stops adapter. It
 * acts only when the adapter's dialog exists and is showing: it dismisses the dialog, logs the
 * confirmation and toggles boarding for the selected student.
 */
package app.driver.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.boarding.StudentListAdapter;
import pelritro.busminderdriver.Globals;

public final class DriverConfirmReceiver extends BroadcastReceiver {
	public final TripStopsFragment owner;

	public DriverConfirmReceiver(TripStopsFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		StudentListAdapter adapter = owner.stopsAdapter;
		Dialog dialog = adapter.dialog;
		if(dialog != null) {
			if(dialog.isShowing()) {
				adapter.dialog.dismiss();
				// Clearing the reference makes a repeated broadcast do nothing, because the null
				// check then fails.
				adapter.dialog = null;
				StringBuilder builder = (new StringBuilder()).append("Driver confirmed student - ");
				String message = builder.append(adapter.selectedStudent.getName()).toString();
				Globals.logCustomAction(67, adapter.selectedStudent.getId(), message);
				adapter.toggleBoarding(adapter.selectedStudent);
			}
		}

	}
}
