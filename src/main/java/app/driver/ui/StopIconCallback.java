/*
 * Receives the resized bus_stop bitmap that drawStopMarkers requests for a non-timing stop, caches
 * it in the fragment's busStopIcon and adds that stop's marker. An ordinary stop gets a marker
 * with the bitmap, or the default marker when the bitmap is null. A stop flagged finalStop, or the
 * last entry of routeFragment.stops, instead triggers a second resize of bus_stop_red, whose
 * bitmap RedStopIconCallback turns into the marker.
 */
package app.driver.ui;

import android.graphics.Bitmap;

import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class StopIconCallback implements BMUtils.BitmapCallback
{
	final RouteFragment routeFragment;
	final Stop stop;
	final GoogleMap mapController;
	final LatLng position;
	final String timeText;
	
	public StopIconCallback(RouteFragment routeFragment, Stop stop, GoogleMap mapController, LatLng position, String finalDisplayDate)
	{
		this.routeFragment = routeFragment;
		this.stop = stop;
		this.mapController = mapController;
		this.position = position;
		this.timeText = finalDisplayDate;
	}
	
	@Override
	public void onBitmapReady(Bitmap bitmap)
	{
		routeFragment.busStopIcon = bitmap;
		
		// The last-entry test compares references against routeFragment.stops as it is when the
		// callback runs, which may differ from the array drawStopMarkers iterated.
		if (!stop.finalStop && routeFragment.stops[routeFragment.stops.length-1] != stop) {
            MarkerOptions markerOptions2;
            Marker marker2;
            if (bitmap != null) {
                Bitmap bitmap2 = routeFragment.busStopIcon;
                markerOptions2 = new MarkerOptions();
                markerOptions2.position(position);
                markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(bitmap2));
                markerOptions2.title(stop.getName());
                markerOptions2.snippet(timeText);
                marker2 = mapController.addMarker(markerOptions2);
                stop.setStopMarker(marker2);
            } else {
                markerOptions2 = new MarkerOptions();
                markerOptions2.position(position);
                // Hue 0 gives the default marker in red.
                markerOptions2.icon(BitmapDescriptorFactory.defaultMarker(0.0f));
                markerOptions2.title(stop.getName());
                markerOptions2.snippet(timeText);
                marker2 = mapController.addMarker(markerOptions2);
                stop.setStopMarker(marker2);
            }

            return;
        }

        BMUtils.resizeMapIcons("bus_stop_red",
                BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE), new RedStopIconCallback(this));
    }
	

	
}
