package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the student grid from its current data whenever the broadcast arrives.
 */
public final class ListRefreshReceiver extends BroadcastReceiver {
	/** Reference to the StudentGridFragment that contains the student list adapter */
	public final StudentGridFragment activity;

	/**
	 * Constructor for ListRefreshReceiver.
	 * 
	 * @param activityIn The StudentGridFragment containing the student list adapter
	 */
	public ListRefreshReceiver(StudentGridFragment activityIn) { activity = activityIn; }
	
	/**
	 * Called when the broadcast is received. Refreshes the student list adapter
	 * to reflect any data changes.
	 * 
	 * @param context The Context in which the receiver is running
	 * @param intent The broadcast intent being received (currently unused)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only notifies the adapter. The data must already have been changed in place by whoever
		// sent the broadcast.
		activity.studentAdapter.notifyDataSetChanged();
	}
}
