// Stand-in for the Google Maps SDK class of the same name (the real SDK needs the Google Play
// services app, which no machine here has): the stand-in needs no set-up, so it always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0, Google Play services' SUCCESS code. */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
