package app.driver.ui;

import android.widget.CompoundButton;

import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.GoogleMap;


public final class TrafficToggleListener implements CompoundButton.OnCheckedChangeListener {
	/** Reference to the RouteFragment that contains the map and traffic controls */
	public final RouteFragment map;

	/**
	 * Constructor for TrafficToggleListener.
	 * 
	 * @param map The RouteFragment containing the map and traffic control elements
	 */
	public TrafficToggleListener(RouteFragment map) { this.map = map; }
	
	/**
	 * Called when the checked state of the traffic toggle switch changes.
	 * 
	 * When checked, enables the traffic layer and uses the traffic-on route width from settings.
	 * When unchecked, disables the traffic layer and uses the traffic-off route width from settings.
	 * 
	 * @param buttonView The CompoundButton whose state has changed
	 * @param isChecked The new checked state of the toggle button
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The traffic checkbox ends up unchecked only when it was checked and traffic mode is off.
		// Every other combination forces it checked.
		if (map.trackSwitch.isChecked() && !map.lockTrafficSwitch.isChecked())
			map.trackSwitch.setChecked(false);
		else
			map.trackSwitch.setChecked(true);

		// Defaults used when setting 218 is absent or not an integer: traffic width 32, normal
		// width 5.
		int trafficRouteWidth = 32;
		int routeWidth;

		if ((Globals.schoolAppSettings != null) &&
				(Globals.schoolAppSettings.get(218) != null)
				&& BMUtils.isInteger(Globals.schoolAppSettings
				.get(218))) {
			trafficRouteWidth = Integer.parseInt(Globals.schoolAppSettings
					.get(218));
			// Setting 219 is read only when 218 is valid. A missing or non-numeric 219 falls back
			// to the default route width.
			routeWidth = (Globals.schoolAppSettings.get(219) != null
					&& BMUtils.isInteger(Globals.schoolAppSettings.get(219)))
					? Integer.parseInt(Globals.schoolAppSettings.get(219)) : 5;
		} else {
			routeWidth = 5; //default route width
		}

		if (isChecked) {
			GoogleMap googleMap = RouteFragment.googleMap;
			if (googleMap != null) {
				googleMap.setTrafficEnabled(true);

				// Uses the wide traffic width so the route stays visible over the traffic layer.
				// The second drawRoute argument matches the traffic state: 1 for on, 0 for off.
				map.routeWidth = trafficRouteWidth;
				Globals.logCustomAction(100, 1, "traffic changed");
				map.drawRoute(RouteFragment.googleMap,  1);
			}
		} else {
			GoogleMap googleMap = RouteFragment.googleMap;
			if (googleMap != null) {
				googleMap.setTrafficEnabled(false);

				map.routeWidth = routeWidth;
				Globals.logCustomAction(100, 0, "traffic changed");
				map.drawRoute(RouteFragment.googleMap, 0);
			}
		}
	}
}
