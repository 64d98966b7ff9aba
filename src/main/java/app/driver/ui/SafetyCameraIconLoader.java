package app.driver.ui;

import app.calvolor.BlackSpotEntity;

import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Runnable that adds a "Safety Camera" marker using the "safety_camera" drawable.
 */
public final class SafetyCameraIconLoader implements Runnable {
	/** Reference to the RouteFragment that contains the map and markers */
	public final RouteFragment map;
	/** The blackspot entity containing the safety camera alert data to display */
	public final BlackSpotEntity alert;
	
	/**
	 * Constructor for SafetyCameraIconLoader.
	 * 
	 * @param map The RouteFragment containing the map where the safety camera marker will be added
	 * @param alert The BlackSpotEntity object containing safety camera alert data
	 */
	public SafetyCameraIconLoader(RouteFragment map, BlackSpotEntity alert) { this.map = map; this.alert = alert; }
	
	/**
	 * Executes the icon loading process.
	 * 
	 * This method resizes the safety camera icon to match the default map icon size,
	 * then adds it as a marker to the map at the safety camera's location with
	 * "Safety Camera" title and the alert's description as the snippet.
	 */
	@Override public void run() {
		// The resized bitmap is cached in map.safetyCameraIcon and reused for later markers.
		if (map.safetyCameraIcon == null)
			BMUtils.resizeMapIcons("safety_camera", BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
					BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE), bitmap -> {
						map.safetyCameraIcon = bitmap;
						addMarker();
					});
		else
			addMarker();
	}

	private void addMarker() {
		// Add the icon marker
		GoogleMap googleMap = RouteFragment.googleMap;
		// With no map ready, the bitmap is still cached and this camera gets no
		// marker.
		if (googleMap != null) {
			MarkerOptions markerSpec = new MarkerOptions();
			markerSpec.position(new LatLng(alert.latitude,
					alert.longitude));
			markerSpec.icon(BitmapDescriptorFactory.fromBitmap(map.safetyCameraIcon));
			markerSpec.title("Safety Camera");
			markerSpec.snippet(alert.description);
			Marker marker = googleMap.addMarker(markerSpec);
			// Tracked in spotMarkers with the fragment's other markers.
			map.spotMarkers.add(marker);
		}
	}
}
