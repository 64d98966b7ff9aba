package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Switch;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import common.Checks;
import core.Crypto;
import dynamic.CameraUpdateHandle;
import maps.MapController;
import mapsdelegate.CameraFactory;
import wrapper.ProxyHandle;

/**
 * Maps the P1 to P4 button-release broadcasts to actions on the route screen: P1 toggles stops, P2
 * toggles the route, P3 zooms out and P4 zooms in.
 */
public final class MapControlReceiver extends BroadcastReceiver {
	public final RouteFragment activity;

	public MapControlReceiver(RouteFragment fragment) {
		this.activity = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		float zoomLimit;
		ProxyHandle cameraUpdate;
		if(action.equals("android.intent.action.P1.up")) {
			Switch stopsSwitch = activity.stopsSwitch;
			// Going through setChecked means the switch's change listener runs, just as if it had
			// been tapped.
			stopsSwitch.setChecked(!stopsSwitch.isChecked());
		} else if(action.equals("android.intent.action.P2.up")) {
			Switch routeSwitch = activity.routeSwitch;
			routeSwitch.setChecked(!routeSwitch.isChecked());
		} else if(action.equals("android.intent.action.P3.up")) {
			// Zoom out one level unless the map is already at its minimum zoom
			if(RouteFragment.googleMap != null) {
				float currentZoom = RouteFragment.googleMap.getCameraPosition().zoom;
				MapController map = RouteFragment.googleMap;

				try {
					zoomLimit = map.delegate.getMinZoomLevel();
				} catch (RemoteException e) {
					// Remote failures from the map delegate are rethrown unchecked, so they
					// propagate out of onReceive.
					throw new RuntimeRemoteException(e);
				}

				// Only an exact float match stops the step, so a zoom even slightly above the
				// minimum still moves down one level.
				if(currentZoom == zoomLimit) {
					return;
				}

				MapController targetMap = RouteFragment.googleMap;
				// Reads the zoom again rather than reusing currentZoom; for example, 12.5 becomes
				// 11.5.
				float newZoom = targetMap.getCameraPosition().zoom - 1.0F;

				try {
					CameraFactory factory = Crypto.cameraFactory;
					// Fails fast if the camera factory has never been set.
					Checks.checkNotNull(factory, "CameraUpdateFactory is not initialized");
					CameraUpdateHandle handle = factory.zoomTo(newZoom);
					cameraUpdate = new ProxyHandle(handle);
				} catch (RemoteException e) {
					throw new RuntimeRemoteException(e);
				}

				targetMap.moveCamera(cameraUpdate);
			}
		} else if(action.equals("android.intent.action.P4.up") && RouteFragment.googleMap != null) {
			// Zoom in one level unless the map is already at its maximum zoom
			float currentZoom = RouteFragment.googleMap.getCameraPosition().zoom;
			MapController map = RouteFragment.googleMap;

			try {
				zoomLimit = map.delegate.getMaxZoomLevel();
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}

			if(currentZoom == zoomLimit) {
				return;
			}

			MapController targetMap = RouteFragment.googleMap;
			float newZoom = targetMap.getCameraPosition().zoom + 1.0F;

			try {
				CameraFactory factory = Crypto.cameraFactory;
				Checks.checkNotNull(factory, "CameraUpdateFactory is not initialized");
				CameraUpdateHandle handle = factory.zoomTo(newZoom);
				cameraUpdate = new ProxyHandle(handle);
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}

			targetMap.moveCamera(cameraUpdate);
		}

	}
}
