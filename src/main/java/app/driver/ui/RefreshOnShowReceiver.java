package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class RefreshOnShowReceiver extends BroadcastReceiver {
	/** Reference to the StudentGridFragment that needs to be refreshed */
	public final StudentGridFragment activity;

	/**
	 * Constructor for RefreshOnShowReceiver.
	 * 
	 * @param activityIn The StudentGridFragment to refresh when the broadcast is received
	 */
	public RefreshOnShowReceiver(StudentGridFragment activityIn) { activity = activityIn; }
	
	/**
	 * Called when the broadcast is received. If the activity's anchor view is shown,
	 * this method triggers a refresh of the search adapter.
	 * 
	 * @param context The Context in which the receiver is running
	 * @param intent The broadcast intent being received
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		View anchorView = activity.floatingView;
		// isShown() is true only when the view and all its ancestors are visible and attached.
		// This skips refreshes while the grid is off screen.
		if ((anchorView != null) && anchorView.isShown()) {
			activity.searchListAdapter.onDriverConfirmed();
		}
	}
}
