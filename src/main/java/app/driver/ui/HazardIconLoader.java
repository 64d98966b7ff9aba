package app.driver.ui;

import app.calvolor.BlackSpotEntity;

import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Runnable that adds a "Hazard" marker using the "warning_icon_hazard" drawable, cached separately
 * in map.hazardIcon.
 */
public final class HazardIconLoader implements Runnable {
	/** Reference to the RouteFragment that contains the map and markers */
	public final RouteFragment map;
	/** The blackspot entity containing the hazard alert data to display */
	public final BlackSpotEntity alert;
	
	/**
	 * Constructor for HazardIconLoader.
	 * 
	 * @param map The RouteFragment containing the map where the hazard marker will be added
	 * @param alert The BlackSpotEntity object containing hazard alert data
	 */
	public HazardIconLoader(RouteFragment map, BlackSpotEntity alert) { this.map = map; this.alert = alert; }
	
	/**
	 * Executes the icon loading process.
	 * 
	 * This method resizes the hazard warning icon to match the default map icon size,
	 * then adds it as a marker to the map at the hazard's location with
	 * "Hazard" title and the alert's description as the snippet.
	 */
	@Override public void run() {
		// The bitmap is resized and stored in map.hazardIcon only on the first run; later runs
		// reuse the cached bitmap for their marker.
		if (map.hazardIcon == null)
			BMUtils.resizeMapIcons("warning_icon_hazard", BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
					BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE), bitmap -> {
						map.hazardIcon = bitmap;
						addMarker();
					});
		else
			addMarker();
	}

	private void addMarker() {
		// Add the icon marker
		GoogleMap googleMap = RouteFragment.googleMap;
		// With no map ready, the bitmap is still cached and this hazard gets no
		// marker.
		if (googleMap != null) {
			MarkerOptions markerSpec = new MarkerOptions();
			markerSpec.position(new LatLng(alert.latitude,
					alert.longitude));
			markerSpec.icon(BitmapDescriptorFactory.fromBitmap(map.hazardIcon));
			markerSpec.title("Hazard");
			markerSpec.snippet(alert.description);
			Marker marker = googleMap.addMarker(markerSpec);
			// Tracked in spotMarkers with the fragment's other markers.
			map.spotMarkers.add(marker);
		}
	}
}
