package app.driver.ui;

import com.google.android.gms.maps.GoogleMap;

/**
 * GoogleMap.OnMapLoadedCallback implementation for the map view; it adds no actions.
 */
public final class MapLoadListener implements GoogleMap.OnMapLoadedCallback {
    @Override
    public void onMapLoaded() {
    }
}
