// Stand-in for the Google Maps SDK class of the same name (the real SDK needs the Google Play
// services app, which no machine here has): the map's controls, kept as the code sets them.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
