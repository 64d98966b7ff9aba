// Stand-in for the Google Maps SDK class of the same name (the real SDK needs the Google Play
// services app, which no machine here has): builds the camera changes the code asks for. A bounds
// update works out the zoom at which the bounds fill the map view, less the padding, on the Web
// Mercator projection with 256-pixel tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((map, current) -> cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((map, current) -> new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((map, current) -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((map, current) -> {
            int width = map.mapView.getWidth() - 2 * padding;
            int height = map.mapView.getHeight() - 2 * padding;
            if (map.mapView.getWidth() == 0 || map.mapView.getHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            if (lngSpan < 0) {
                lngSpan += 360.0;
            }
            double latSpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
            double zoomX = Math.log(Math.max(width, 1) / 256.0 / (Math.max(lngSpan, 1e-9) / 360.0)) / Math.log(2);
            double zoomY = Math.log(Math.max(height, 1) / 256.0 / (Math.max(latSpan, 1e-9) / (2 * Math.PI))) / Math.log(2);
            return new CameraPosition(bounds.getCenter(), (float) Math.min(zoomX, zoomY), 0, 0);
        });
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
