/*
 * Maps four button-style broadcast actions to controls on the route fragment. P1 and P2 toggle the
 * voice stops and voice routes switches. P3 zooms the shared static map out by one level, and P4
 * zooms it in by one level. Zooming is skipped when the map is null or the current zoom already
 * equals the limit. Any other action is ignored.
 */
package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public final class MapControlReceiver extends BroadcastReceiver {
	public final RouteFragment activity;

	public MapControlReceiver(RouteFragment fragment) {
		this.activity = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		float zoomLimit;
		CameraUpdate cameraUpdate;
		// equals is called directly on the action, so every intent this receiver gets must carry
		// an action.
		if(action.equals("android.intent.action.P1.up")) {
			Switch stopsSwitch = activity.voiceStopsSwitch;
			stopsSwitch.setChecked(!stopsSwitch.isChecked());
		} else if(action.equals("android.intent.action.P2.up")) {
			Switch routeSwitch = activity.voiceRoutesSwitch;
			routeSwitch.setChecked(!routeSwitch.isChecked());
		} else if(action.equals("android.intent.action.P3.up")) {
			// Zoom out one level unless the map is already at its minimum zoom
			if(RouteFragment.googleMap != null) {
				float currentZoom = RouteFragment.googleMap.getCameraPosition().zoom;
				GoogleMap map = RouteFragment.googleMap;

				zoomLimit = map.getMinZoomLevel();

				// The limit check uses exact equality, so a zoom of 3.5 above a minimum of 3.0
				// still steps down, to 2.5.
				if(currentZoom == zoomLimit) {
					return;
				}

				GoogleMap targetMap = RouteFragment.googleMap;
				// The zoom is read again from the map; a zoom of 10 becomes 9, and moveCamera
				// applies it without animation.
				float newZoom = targetMap.getCameraPosition().zoom - 1.0F;

				cameraUpdate = CameraUpdateFactory.zoomTo(newZoom);

				targetMap.moveCamera(cameraUpdate);
			}
		} else if(action.equals("android.intent.action.P4.up") && RouteFragment.googleMap != null) {
			// Zoom in one level unless the map is already at its maximum zoom
			float currentZoom = RouteFragment.googleMap.getCameraPosition().zoom;
			GoogleMap map = RouteFragment.googleMap;

			zoomLimit = map.getMaxZoomLevel();

			if(currentZoom == zoomLimit) {
				return;
			}

			GoogleMap targetMap = RouteFragment.googleMap;
			// This mirrors the zoom-out branch, so a zoom of 10 becomes 11.
			float newZoom = targetMap.getCameraPosition().zoom + 1.0F;

			cameraUpdate = CameraUpdateFactory.zoomTo(newZoom);

			targetMap.moveCamera(cameraUpdate);
		}

	}
}
