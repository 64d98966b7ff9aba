/*
 * Receives the resized bus_stop_red bitmap that StopIconCallback requests for a stop flagged
 * finalStop or last in the fragment's stops. It adds a marker with that bitmap at the stored
 * position, with the stop name and display time, and stores it on the Stop so later redraws and
 * onDestroy can remove it.
 */
package app.driver.ui;

import android.graphics.Bitmap;

import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class RedStopIconCallback implements BMUtils.BitmapCallback
{
	final StopIconCallback stopCallback;
	
	public RedStopIconCallback(StopIconCallback stopCallback)
	{
		this.stopCallback = stopCallback;
	}
	
	@Override
	public void onBitmapReady(Bitmap bitmap)
	{
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(stopCallback.position);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		markerOptions.title(stopCallback.stop.getName());
		markerOptions.snippet(stopCallback.timeText);
		Marker marker = stopCallback.mapController.addMarker(markerOptions);
		stopCallback.stop.setStopMarker(marker);
	}
}
