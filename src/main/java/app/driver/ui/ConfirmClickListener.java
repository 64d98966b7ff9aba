/*
 * On click, disables the fragment's refresh button and greys its background, then asks Globals to
 * request the bus status, passing the fragment as the callback.
 */
package app.driver.ui;

import android.view.View;

import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

public final class ConfirmClickListener implements View.OnClickListener {
	public final RouteFragment activity;

	public ConfirmClickListener(RouteFragment fragment) {
		this.activity = fragment;
	}

	@Override
	public final void onClick(View view) {
		activity.refreshButton.setEnabled(false);
		activity.refreshButton.setBackground(activity.context.getResources().getDrawable(R.drawable.alert_popup_background_grey));
		Globals.requestBusStatusWithCallback(activity);
	}
}
