package app.driver.ui;

import android.widget.CompoundButton;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.Marker;

import facility.db.FacilityRepository;

import java.util.ArrayList;

/**
 * Shows or hides facility markers. They are loaded in the background when no route exists yet.
 */
public final class FacilitiesToggleListener implements CompoundButton.OnCheckedChangeListener {
	/** Reference to the RouteFragment that contains the facilities markers and toggle UI */
	public final RouteFragment map;

	/**
	 * Constructor for FacilitiesToggleListener.
	 * 
	 * @param map The RouteFragment containing the facilities markers and toggle controls
	 */
	public FacilitiesToggleListener(RouteFragment map) {
		this.map = map;
	}

	/**
	 * Called when the facilities toggle switch state changes.
	 * 
	 * When enabled:
	 * - If a route is already displayed, makes existing facility markers visible
	 * - Otherwise, loads nearby facility points on a new thread
	 * 
	 * When disabled:
	 * - Hides all facility markers
	 * - Clears the markers list if no route is displayed
	 * 
	 * @param buttonView The toggle button view that was changed
	 * @param isChecked True if the facilities should be shown, false otherwise
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Globals.logCustomAction(104, 1, "Facilities toggled on");

			// when route is already loaded with facilities points
			if (map.routeLine != null) {
				for (Marker marker : map.facilityMarkers) {
					marker.setVisible(true);
				}
			}
			// when route not yet loaded, load the nearby facilities points
			else {
				FacilityRepository repository = new FacilityRepository(map.context);
				// Setting 237 is the search radius, passed on as a string. "20000" is used when it
				// is unset.
				String radius = Globals.schoolAppSettings.get(237);
				if (radius == null) {
					radius = "20000";
				}

				NearbyPointsRunnable runnable = new NearbyPointsRunnable(map, repository, radius);
				// Loading runs off the UI thread. Results arrive later through
				// NearbyPointsRunnable.
				Thread thread = new Thread(runnable);
				thread.start();
			}
		} else {
			Globals.logCustomAction(104, 0, "Facilities toggled off");
			for (Marker marker : map.facilityMarkers) {
				marker.setVisible(false);
			}

			// Without a route the list is emptied, so the next toggle-on loads points afresh.
			if (map.routeLine == null)
				map.facilityMarkers = new ArrayList<>();
		}
	}
}
