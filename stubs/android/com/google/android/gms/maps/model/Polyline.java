// Stand-in for the Google Maps SDK class of the same name (the real SDK needs the Google Play
// services app, which no machine here has): a line on a GoogleMap, holding the values it was added with and those set since.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> map;
    final List<LatLng> points;
    final float width;
    int color;
    final float zIndex;
    final boolean clickable;

    /** Made by GoogleMap.addPolyline, which keeps it in the map's list of shapes. */
    public Polyline(List<Object> map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        zIndex = options.zIndex;
        clickable = options.clickable;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void remove() {
        map.remove(this);
    }
}
