package app.driver.ui;

import app.calvolor.BlackSpotEntity;

import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Runnable that adds an "Obstacle Warning" marker for an obstacle alert, using the same blackspot
 * warning drawable.
 */
public final class ObstacleIconLoader implements Runnable {
	/** Reference to the RouteFragment that contains the map and markers */
	public final RouteFragment map;
	/** The blackspot entity containing the obstacle alert data to display */
	public final BlackSpotEntity alert;
	
	/**
	 * Constructor for ObstacleIconLoader.
	 * 
	 * @param map The RouteFragment containing the map where the obstacle marker will be added
	 * @param alert The BlackSpotEntity object containing obstacle alert data
	 */
	public ObstacleIconLoader(RouteFragment map, BlackSpotEntity alert) { this.map = map; this.alert = alert; }
	
	/**
	 * Executes the icon loading process.
	 * 
	 * This method resizes the blackspot warning icon (used for obstacles) to match
	 * the default map icon size, then adds it as a marker to the map at the
	 * obstacle's location with "Obstacle Warning" title and the alert's description
	 * as the snippet.
	 */
	@Override public void run() {
		// Shares map.warningIcon with BlackspotIconLoader. Once either loader stores the bitmap,
		// this loader reuses it and adds its marker directly.
		if (map.warningIcon == null)
			BMUtils.resizeMapIcons("warning_icon_blackspot", BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
					BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE), bitmap -> {
						// The bitmap stays cached even when no map is ready, so this alert gets no
						// marker.
						map.warningIcon = bitmap;
						addObstacleMarker();
					});
		else
			addObstacleMarker();
	}

	/** Adds the obstacle marker using the cached map.warningIcon, if a map is ready. */
	private void addObstacleMarker() {
		GoogleMap googleMap = RouteFragment.googleMap;
		if (googleMap != null) {
			MarkerOptions markerSpec = new MarkerOptions();
			markerSpec.position(new LatLng(alert.latitude, alert.longitude));
			markerSpec.icon(BitmapDescriptorFactory.fromBitmap(map.warningIcon));
			markerSpec.title("Obstacle Warning");
			markerSpec.snippet(alert.description);
			map.spotMarkers.add(googleMap.addMarker(markerSpec));
		}
	}
}
