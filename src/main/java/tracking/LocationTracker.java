/*
 * Receives location fixes and, while active, forwards each one to every listener, then checks the
 * diversions held in Globals. An unvisited diversion becomes inside when the fix lies within 100 m
 * of its decoded route, and becomes visited when a later fix leaves it; listeners are told of each
 * change. Scheduled diversions whose time window holds the current time are removed from the
 * schedule and reported together.
 */
package tracking;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import pelritro.busminderdriver.PelriTro_API.Responses.Diversion;
import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import com.google.maps.android.PolyUtil;

public final class LocationTracker	implements LocationListener {

	public boolean active = false;
	public ArrayList<LocationUpdateListener> listeners;

	public LocationTracker(){
		listeners = new ArrayList<>();
	}


	@Override
	public void onLocationChanged( Location location ){
		// Fixes that arrive while inactive are dropped, diversion checks included.
		if (!active) return;

		for (LocationUpdateListener l : listeners){
			l.onLocationUpdate(location);
		}

		/////////////////////////////////////////////////////////////////////
		///////////// Detect Waypoint Entered/ Route Left //////
		//////////////////////////////////////////////////////////////////////
		boolean foundAtLeastOneDiversion = false;
		double thresholdDistance = 100.0;
		for (Diversion wp : Globals.activeDiversions ){
			// A visited diversion is final and is never checked again.
			if (wp.isVisitedDiversion()){
			}
			else {
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				List<LatLng > pointsList = PolyUtil.decode(wp.getEncodedRoute());
				// The tolerance is in metres; false treats route segments as rhumb lines, not
				// great circles.
				if (PolyUtil.isLocationOnPath(latLng, pointsList, false, thresholdDistance ) ){
					if (!wp.isInsideDiversion()){
						wp.setInsideDiversion(true);
						for (LocationUpdateListener l : listeners){
							// Set inside the listener loop, so the flag stays unchanged when there
							// are no listeners.
							Globals.isRegionEntered = true;
							l.onDiversionEntered(wp.getId());
						}
					}
				}
				else {
					if (wp.isInsideDiversion()){
						wp.setInsideDiversion(false);
						wp.setVisitedDiversion(true);

						for (LocationUpdateListener l : listeners){
							Globals.isRegionEntered = true;
							l.onRouteLeft(location);
						}
					}
				}
			}
		}

		/////////////////////////////////////////////////////////////////////
		///////////// Detect Scheduled Diversions Now Active //////
		//////////////////////////////////////////////////////////////////////
		if (Globals.scheduledDiversions.size() > 0) {
			ArrayList<Diversion> expiredDiversions = new ArrayList<>();
			for (Diversion diversion : Globals.scheduledDiversions){
				long now = System.currentTimeMillis();
				// Both bounds are inclusive and compared in epoch milliseconds.
				if (now >= diversion.getStartDate() && now <= diversion.getEndDate()){
					foundAtLeastOneDiversion = true;
					expiredDiversions.add(diversion);
				}
			}
			if (foundAtLeastOneDiversion) {
				// Removal waits until after the scan, since removing from the list while iterating
				// it would throw ConcurrentModificationException.
				for (Diversion diversion : expiredDiversions) {
					Globals.scheduledDiversions.remove(diversion);
				}
				for (LocationUpdateListener l : listeners) {
					Globals.isRegionEntered = true;
					l.onDiversionsExpired(expiredDiversions);
				}
			}
		}
	}

	public void clearListeners(){
		listeners.clear();
	}

	@Override
	public void onProviderDisabled( String provider ){}

	@Override
	public void onProviderEnabled( String provider ){}

	@Override
	public void onStatusChanged( String provider, int status, Bundle extras ){}



}
