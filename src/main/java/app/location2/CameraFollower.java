/*
 * Keeps the route map's bus marker and camera on the bus. Each location fix moves and rotates the
 * marker that RouteFragment holds. Once the bus has gone more than 5 m since the last camera move,
 * the camera is recentred as well. The map and the marker are read again from RouteFragment's
 * static fields on every fix, so nothing happens until both exist. Globals supplies the north-up
 * choice, the zoom, the tilt and the restart window, and receives the log lines, under action 50,
 * for the early returns and for exceptions.
 */
package app.location2;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.driver.ui.RouteFragment;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class CameraFollower implements LocationListener {
    /**
     * Taken again from RouteFragment.googleMap on each fix that finds a map there.
     */
    public GoogleMap mapController;
    public Marker busMarker;
    public boolean moving = false;
    public Location lastLocation = null;

    /**
     * Drops the map reference; the next fix that finds RouteFragment.googleMap sets it again.
     */
    public void detachMap(){
        this.mapController = null;
    }

    public CameraFollower(){
        // This assigns the field to itself, so busMarker stays null until the first fix
        // that arrives while a map is present.
        this.busMarker = busMarker;
    }

    public void onLocationChanged(Location location) {
        CameraPosition cameraPosition;
        CameraUpdate cameraUpdate;

        // Any exception from the map calls is caught here and logged with its text as "8 RETURN",
        // so it does not reach the caller.
        try {
            // Without both a map and a bus marker, the fix is dropped without a log line.
            if (RouteFragment.googleMap != null && RouteFragment.busMarker != null) {
                mapController = RouteFragment.googleMap;
                busMarker = RouteFragment.busMarker;
                if (location != null && busMarker != null && mapController != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    // Fixes at or below 1.38 m/s (1.38 × 3.6 ≈ 4.97 km/h) leave the marker and the
                    // camera where they are.
                    if (location.getSpeed() <= 1.38) return;
                    if (Globals.isNorthUp) {
                        // North up, the default zoom and a bearing of 0 are used, with the
                        // camera tilt.
                        cameraPosition = new CameraPosition(latLng, Globals.defaultZoomLevel, Globals.cameraTilt, 0);
                    } else {
                        long currentTime = System.currentTimeMillis();
                        // Within restartWindowMillis of lastLocationTime, the zoom comes from
                        // mapController.getCameraPosition().zoom. Otherwise it returns to the default.
                        if (currentTime - Globals.lastLocationTime < Globals.restartWindowMillis) {
                            // Keeps whatever zoom the map has now; for example, 17.5 stays 17.5
                            // instead of returning to defaultZoomLevel.
                            cameraPosition = new CameraPosition(latLng, mapController.getCameraPosition().zoom, Globals.cameraTilt, location.getBearing());
                        } else {
                            cameraPosition = new CameraPosition(latLng, Globals.defaultZoomLevel, Globals.cameraTilt, location.getBearing());
                        }
                    }
                    // While a trip is active, the marker is moved here and again in the block
                    // below, with the same rotation and position.
                    if (Globals.isTripActive) {
                        Marker marker = this.busMarker;
                        if (marker != null && mapController != null) {
                            // The rotation is relative to the camera's bearing: a heading of 90°
                            // on a map turned to 30° gives a rotation of 60°.
                            marker.setRotation(location.getBearing() - mapController.getCameraPosition().bearing);
                            this.busMarker.setPosition(latLng);
                        } else if (mapController == null) {
                            Globals.logCustomAction(50, -1, "4 RETURN");
                            return;
                        }
                    }
                    // This update runs whether or not a trip is active.
                    Marker marker = this.busMarker;
                    if (marker != null && mapController != null) {
                        marker.setRotation(location.getBearing() - mapController.getCameraPosition().bearing);
                        this.busMarker.setPosition(latLng);
                    } else if (mapController == null) {
                        Globals.logCustomAction(50, -1, "6 RETURN");
                        return;
                    }
                    // The update is built on every fast fix, but it is applied only when the bus
                    // has moved far enough.
                    cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    if (mapController != null) {
                        // The first fast fix only seeds lastLocation. It is replaced each time the
                        // camera moves, so distance is measured from the last camera move.
                        if (this.lastLocation == null) {
                            this.lastLocation = location;
                        } else if (this.lastLocation.distanceTo(location) > 5) {
                            // moving is cleared right after the call. If moveCamera throws, moving
                            // stays true and later updates are skipped.
                            if (!this.moving) {
                                this.moving = true;
                                if (mapController != null) {
                                    // moveCamera jumps to the new position, zoom, tilt and bearing
                                    // without animating.
                                    mapController.moveCamera(cameraUpdate);
                                    this.lastLocation = location;
                                    this.moving = false;
                                }
                            }
                        }
                    }
                } else Globals.logCustomAction(50, -1, "1 RETURN");
            }
        } catch (Exception e){
            // Uses the same action id, 50, as the logged early returns.
            Globals.logCustomAction(50, -1, "8 RETURN - " + e.toString());
        }
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
