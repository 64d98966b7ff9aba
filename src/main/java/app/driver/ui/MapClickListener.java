package app.driver.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * GoogleMap.OnMapClickListener implementation for the map view; it adds no actions.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {
    @Override
    public void onMapClick(LatLng point) {
    }
}
