package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class FilterTypeReceiver extends BroadcastReceiver {
	/** Reference to the StudentGridFragment that contains the filter spinner */
	public final StudentGridFragment activity;

	/**
	 * Constructor for FilterTypeReceiver.
	 * 
	 * @param activityIn The StudentGridFragment containing the filter spinner
	 */
	public FilterTypeReceiver(StudentGridFragment activityIn) { activity = activityIn; }
	
	/**
	 * Called when the broadcast is received with filter type information.
	 * 
	 * This method extracts the filter type value from the broadcast intent and
	 * sets the spinner to the corresponding selection.
	 * 
	 * @param context The Context in which the receiver is running
	 * @param intent The broadcast intent containing the "FilterType" extra
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "FilterType" extra falls back to selection 2.
		int index = intent.getIntExtra("FilterType", 2);
		// The index is passed through unchecked, so it must fall within the spinner's items.
		activity.filterSpinner.setSelection(index);
		}
}
