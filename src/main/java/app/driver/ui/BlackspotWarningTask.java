/*
 * Places one low-bridge warning marker on the route map. run either uses the icon already cached
 * on the fragment or asks BMUtils for a resized bitmap. In that case it caches the bitmap on the
 * fragment and adds the marker only from the callback, so no marker is built before an icon
 * exists. The marker goes on the static RouteFragment.googleMap and is recorded in the fragment's
 * spotMarkers list.
 */
package app.driver.ui;

import android.graphics.Bitmap;

import app.calvolor.BlackSpotEntity;

import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;


// Loads the warning marker icon if it is not loaded yet and adds a
// low bridge marker to the map.
public final class BlackspotWarningTask implements Runnable {

    public final RouteFragment fragment;
    public final BlackSpotEntity warning;

    public BlackspotWarningTask(RouteFragment fragment, BlackSpotEntity warning) {
        this.fragment = fragment;
        this.warning = warning;
    }

    @Override
    public void run() {
        // A null icon means no earlier task has cached one yet. Later tasks reuse the same bitmap,
        // which the speed-camera task also shares.
        if (fragment.warningIcon == null) {
            BMUtils.resizeMapIcons("warning_icon_blackspot",
                    BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                    BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                    new BMUtils.BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            fragment.warningIcon = bitmap;
                            addMarker();
                        }
                    });
        } else {
            addMarker();
        }
    }

    private void addMarker() {
        // With no map yet, the warning is dropped without a marker and is not queued for later.
        if (RouteFragment.googleMap != null) {
            final MarkerOptions markerOpt = new MarkerOptions();
            markerOpt.position(new LatLng(warning.latitude, warning.longitude));
            markerOpt.icon(BitmapDescriptorFactory.fromBitmap(fragment.warningIcon));
            markerOpt.title("Low Bridge Warning");
            // The entity's description becomes the info-window text under the title.
            markerOpt.snippet(warning.description);
            Marker marker = RouteFragment.googleMap.addMarker(markerOpt);
            // The marker is kept in spotMarkers together with the stop markers.
            fragment.spotMarkers.add(marker);
        }
    }
}
