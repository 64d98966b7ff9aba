package ui;

import app.calvolor.BlackSpotEntity;
import app.driver.ui.RouteFragment;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Adds the marker of a spot whose type has no icon of its own: the default pin, titled
 * "Warning" with the spot's description. Must run on the main thread, like the other spot loaders.
 */
public final class DefaultSpotIconLoader implements Runnable {
    public final RouteFragment fragment;
    public final BlackSpotEntity spot;

    public DefaultSpotIconLoader(RouteFragment fragment, BlackSpotEntity spot) {
        this.fragment = fragment;
        this.spot = spot;
    }

    @Override
    public void run() {
        // The marker is skipped when no map is ready.
        if (RouteFragment.googleMap != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(spot.latitude, spot.longitude));
            options.icon(BitmapDescriptorFactory.defaultMarker(0.0f));
            options.title("Warning");
            options.snippet(spot.description);
            Marker marker = RouteFragment.googleMap.addMarker(options);
            fragment.spotMarkers.add(marker);
        }
    }
}
