package app.driver.ui;

import android.graphics.Bitmap;

import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.model.LatLng;

import app.calvolor.BlackSpotEntity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Runnable that loads the black spot icon and draws the black spot marker on the map view.
 * <p>
 * Synopsis: used to scale the black spot icon
 */
public final class BlackspotIconLoader implements Runnable {
    /**
     * Outer class reference
     */
    public final RouteFragment mapView;
    public final BlackSpotEntity blackSpot;

    public BlackspotIconLoader(
            final RouteFragment mapView,
            final BlackSpotEntity blackSpot
    ) {
        this.mapView = mapView;
        this.blackSpot = blackSpot;
    }

    @Override
    public final void run() {
        // The icon is loaded only while warningIcon is null; otherwise the cached icon is used.
        if (this.mapView.warningIcon == null) {
            final int size = BMUtils.DEFAULT_MAP_ICON_SIZE;

            BMUtils.resizeMapIcons(
                    "warning_icon_blackspot", BMUtils.dpToPx(size),
                    BMUtils.dpToPx(size),
                    new BMUtils.BitmapCallback() {
                        @Override
                        public final void onBitmapReady(final Bitmap bitmap) {

                            // The bitmap is cached before the map check, so it is kept even when
                            // no marker can be drawn.
                            mapView.warningIcon = bitmap;
                            addBlackSpotMarker();
                        }
                    }
            );
        } else {
            addBlackSpotMarker();
        }
    }

    /** With no map yet, no marker is added for this black spot. */
    private void addBlackSpotMarker() {
        final GoogleMap map = RouteFragment.googleMap;
        if (map == null) {
            return;
        }
        final MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(blackSpot.latitude, blackSpot.longitude));
        marker.icon(BitmapDescriptorFactory.fromBitmap(mapView.warningIcon));
        marker.title("Black Spot");
        marker.snippet(blackSpot.description);
        mapView.spotMarkers.add(map.addMarker(marker));
    }

}
