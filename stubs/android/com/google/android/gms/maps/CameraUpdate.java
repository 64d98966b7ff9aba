// Stand-in for the Google Maps SDK class of the same name (the real SDK needs the Google Play
// services app, which no machine here has): a change of the camera, made by CameraUpdateFactory and
// applied by GoogleMap.moveCamera and animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(GoogleMap map, CameraPosition current);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
