// Stand-in for the Google Maps SDK interface of the same name (the real SDK needs the Google Play
// services app, which no machine here has): told when MapView.getMapAsync's map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
