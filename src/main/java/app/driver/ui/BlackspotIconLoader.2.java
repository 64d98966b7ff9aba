package app.driver.ui;

import app.calvolor.BlackSpotEntity;

import pelritro.busminderdriver.Utilities.BMUtils;

import c4.MapController;

import com.google.android.gms.maps.model.LatLng;

import e4.CameraController;
import e4.MarkerSpec;

import p3.Crypto;

/**
 * Runnable that adds one map marker for a blackspot alert, using the "warning_icon_blackspot"
 * drawable resized to the default map icon size.
 */
public final class BlackspotIconLoader implements Runnable { 
	/** Reference to the RouteFragment that contains the map and markers */
	public final RouteFragment map;
	/** The blackspot entity containing the alert data to display */
	public final BlackSpotEntity alert;
	
	/**
	 * Constructor for BlackspotIconLoader.
	 * 
	 * @param map The RouteFragment containing the map where the blackspot marker will be added
	 * @param alert The BlackSpotEntity object containing alert data
	 */
	public BlackspotIconLoader(RouteFragment map, BlackSpotEntity alert) { this.map = map; this.alert = alert; }
	
	/**
	 * Executes the icon loading process.
	 * 
	 * This method resizes the blackspot warning icon to match the default map icon size,
	 * then adds it as a marker to the map at the alert's location with
	 * "Warning" title and the alert's description as the snippet.
	 */
	@Override public void run() {
		// Work happens only while map.redIcon is null. Once the callback has stored the bitmap,
		// later runs add no marker. ObstacleIconLoader reads and sets the same field.
		if (map.redIcon == null)
			BMUtils.resizeMapIcons("warning_icon_blackspot", BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
					BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE), bitmap -> {
						map.redIcon = bitmap;

						// Add the icon marker
						MapController googleMap = RouteFragment.googleMap;
						// The bitmap stays cached even when no map is ready, so this alert then
						// gets no marker.
						if (googleMap != null) {
							MarkerSpec markerSpec = new MarkerSpec();
							markerSpec.setPosition(new LatLng(alert.latitude,
									alert.longitude));
							markerSpec.icon = Crypto.toIcon(map.redIcon);
							markerSpec.title = "Warning";
							markerSpec.snippet = alert.description;
							CameraController marker = googleMap.addMarker(markerSpec);
							// Kept in busStopMarkers so it is tracked with the other markers the
							// fragment owns.
							map.busStopMarkers.add(marker);
						}
					});
	}
}
