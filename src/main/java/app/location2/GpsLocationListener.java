package app.location2;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.RemoteException;

import app.driver.ui.RouteFragment;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import d.r_2;
import e4.h_2;
import j3.l_2;

/**
 * Moves the RouteFragment map from GPS fixes. Every exception is caught and logged with code 50,
 * so none escapes to the location manager.
 */
public class GpsLocationListener implements LocationListener {
    public c4.a_2 mapController;
    public h_2 cameraController;
    public boolean moving = false;
    public Location lastLocation = null;

    public void detachMap(){
        this.mapController = null;
    }

    public GpsLocationListener(){
        // This assigns the field to itself, so cameraController stays null until the first fix
        // that arrives while a map is present.
        this.cameraController = cameraController;
    }

    public void onLocationChanged(Location location) {
        CameraPosition cameraPosition;
        r_2 cameraUpdate;

        try {
            // Both controllers are re-read on each fix, so a recreated map is picked up.
            if (RouteFragment.googleMap != null && RouteFragment.mapHelper != null) {
                mapController = RouteFragment.googleMap;
                cameraController = RouteFragment.mapHelper;
                if (location != null && cameraController != null && mapController != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    // 1.38 m/s is about 5 km/h. Slower fixes leave the camera alone and are never
                    // stored as lastLocation.
                    if (location.getSpeed() <= 1.38) return;
                    if (Globals.isOffline) {
                        // Offline, the default zoom and a bearing of 0 are used. refreshCount is
                        // passed in the tilt position.
                        cameraPosition = new CameraPosition(latLng, Globals.defaultZoomLevel, Globals.refreshCount, 0);
                    } else {
                        long currentTime = System.currentTimeMillis();
                        // Within restartWindowMillis of lastLocationTime, the zoom comes from
                        // mapController.d().k. Otherwise it returns to the default.
                        if (currentTime - Globals.lastLocationTime < Globals.restartWindowMillis) {
                            cameraPosition = new CameraPosition(latLng, mapController.d().k, Globals.refreshCount, location.getBearing());
                        } else {
                            cameraPosition = new CameraPosition(latLng, Globals.defaultZoomLevel, Globals.refreshCount, location.getBearing());
                        }
                    }
                    // While a trip is active, the same two calls run here and again below, so they
                    // run twice per fix.
                    if (Globals.isTripActive) {
                        h_2 cameraController = this.cameraController;
                        if (cameraController != null && mapController != null) {
                            try {
                                cameraController.a.E(location.getBearing() - mapController.d().m);
                            } catch (RemoteException e) {
                                throw new RuntimeRemoteException(e);
                            }
                            try {
                                this.cameraController.a.t0(latLng);
                            } catch (RemoteException e) {
                                throw new RuntimeRemoteException(e);
                            }
                        } else if (mapController == null) {
                            Globals.logCustomAction(50, -1, "4 RETURN");
                            return;
                        }
                    }
                    h_2 cameraController2 = this.cameraController;
                    if (cameraController2 != null && mapController != null) {
                        try {
                            cameraController2.a.E(location.getBearing() - mapController.d().m);
                        } catch (RemoteException e) {
                            throw new RuntimeRemoteException(e);
                        }
                        try {
                            this.cameraController.a.t0(latLng);
                        } catch (RemoteException e) {
                            throw new RuntimeRemoteException(e);
                        }
                    } else if (mapController == null) {
                        Globals.logCustomAction(50, -1, "6 RETURN");
                        return;
                    }
                    // A RemoteException is rethrown unchecked and then lands in the outer catch.
                    try {
                        d4.a_2 cameraUpdateFactory = p3.a_2.B;
                        l_2.j(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
                        q3.b_2 update = cameraUpdateFactory.G(cameraPosition);
                        cameraUpdate = new r_2(update);
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    if (mapController != null) {
                        // The first fast fix only seeds lastLocation. Nothing here replaces it
                        // later, so distance is measured from that first fix.
                        if (this.lastLocation == null) {
                            this.lastLocation = location;
                        } else if (this.lastLocation.distanceTo(location) > 5) {
                            // moving is cleared right after the call. If d0 throws, moving stays
                            // true and later updates are skipped.
                            if (!this.moving) {
                                this.moving = true;
                                if (mapController != null) {
                                    try {
                                        mapController.a.d0((q3.b_2) cameraUpdate.k);
                                    } catch (RemoteException e) {
                                        throw new RuntimeRemoteException(e);
                                    }
                                    this.moving = false;
                                }
                            }
                        }
                    }
                } else Globals.logCustomAction(50, -1, "1 RETURN");
            }
        } catch (Exception e){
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
