package app.driver.ui;

import android.widget.CompoundButton;

import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.GoogleMap;


/**
 * Switches between a close follow zoom and the default zoom.
 */
public final class ZoomToggleListener implements CompoundButton.OnCheckedChangeListener {
	/** Reference to the RouteFragment that contains the map and zoom controls */
	public final RouteFragment map;

	/**
	 * Constructor for ZoomToggleListener.
	 * 
	 * @param map The RouteFragment containing the map and zoom control elements
	 */
	public ZoomToggleListener(RouteFragment map) { this.map = map; }
	
	/**
	 * Called when the checked state of the zoom toggle switch changes.
	 * 
	 * When checked, sets zoom level 18 and refresh count 90.
	 * When unchecked, sets the default zoom level and refresh count 0.
	 * In both cases the camera is moved and the map's zoom controls are switched off.
	 * 
	 * @param buttonView The CompoundButton whose state has changed
	 * @param isChecked The new checked state of the toggle button
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked sets zoom 18 with refresh count 90 and marks the route drawn. Unchecked restores
		// the default zoom with count 0 and clears routeDrawn.
		if (isChecked) {
			Globals.defaultZoomLevel = 18;
			Globals.cameraTilt = 90;
			RouteFragment.updateCameraPosition(map, Globals.defaultZoomLevel, Globals.cameraTilt);
			map.routeDrawn = true;
			GoogleMap googleMap = RouteFragment.googleMap;
			if (googleMap != null) {
				// Zoom controls stay off in both states.
				googleMap.getUiSettings().setZoomControlsEnabled(false);
			}
		}
		else {
			Globals.defaultZoomLevel = BMUtils.DEFAULT_ZOOM_LEVEL;
			Globals.cameraTilt = 0;
			RouteFragment.updateCameraPosition(map, Globals.defaultZoomLevel, Globals.cameraTilt);
			map.routeDrawn = false;
			GoogleMap googleMap = RouteFragment.googleMap;
			if (googleMap != null) {
				googleMap.getUiSettings().setZoomControlsEnabled(false);
			}
		}
		// Cleared on every toggle, whichever state is chosen.
		Globals.isTripActive = false;
		}
	
}
