package app.driver.ui;

import android.os.RemoteException;
import android.widget.CompoundButton;

import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Utilities.BMUtils;

import c4.MapController;

import com.google.android.gms.maps.model.RuntimeRemoteException;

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
			Globals.refreshCount = 90;
			RouteFragment.moveCamera(map, Globals.defaultZoomLevel, Globals.refreshCount);
			map.routeDrawn = true;
			MapController googleMap = RouteFragment.googleMap;
			if (googleMap != null) {
				try {
					// Zoom controls stay off in both states. A RemoteException is rethrown
					// unchecked as RuntimeRemoteException.
					googleMap.delegate.setZoomControlsEnabled(false);
				} catch (RemoteException e) {
					throw new RuntimeRemoteException(e);
				}
			}
		}
		else {
			Globals.defaultZoomLevel = BMUtils.DEFAULT_ZOOM_LEVEL;
			Globals.refreshCount = 0;
			RouteFragment.moveCamera(map, Globals.defaultZoomLevel, Globals.refreshCount);
			map.routeDrawn = false;
			MapController googleMap = RouteFragment.googleMap;
			if (googleMap != null) {
				try {
					googleMap.delegate.setZoomControlsEnabled(false);
				} catch (RemoteException e) {
					throw new RuntimeRemoteException(e);
				}
			}
		}
		// Cleared on every toggle, whichever state is chosen.
		Globals.isTripActive = false;
		}
	
}
