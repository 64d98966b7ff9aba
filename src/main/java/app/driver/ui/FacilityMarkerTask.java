package app.driver.ui;

import android.graphics.Bitmap;

import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.model.LatLng;

import facility.db.FacilityRecord;

/**
 * Adds the facility map marker for a single position to the map; runs on the main thread.
 */
public final class FacilityMarkerTask implements Runnable {

    public final RouteFragment mapFragment;
    public final LatLng position;
    public final FacilityRecord stop;
    public final boolean highlighted;

    public FacilityMarkerTask(RouteFragment fragment,
                              LatLng position,
                              FacilityRecord stop,
                              boolean highlighted) {
        this.mapFragment = fragment;
        this.position = position;
        this.stop = stop;
        this.highlighted = highlighted;
    }

    /**
     * Must run on the main thread because it touches the map. The marker is added only when the
     * resize callback delivers the bitmap, so it may appear after run returns.
     */
    @Override
    public final void run() {
        // Both dimensions use the default icon size converted from dp to pixels, so the icon stays
        // square.
        BMUtils.resizeMapIcons("facility",
                               BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                               BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                               new BMUtils.BitmapCallback() {
                                   @Override
                                   public void onBitmapReady(Bitmap resizedBitmap) {
                                       e4.i_2 opt = new e4.i_2();
                                       opt.r(position);
                                       opt.w = -1;
                                       opt.m = p3.a_2
                                               .z(resizedBitmap);
                                       opt.k = stop.name;

                                       // RouteFragment.googleMap must still be non-null when the
                                       // bitmap callback fires.
                                       e4.h_2 marker = RouteFragment.googleMap.a(opt);

                                       marker.a(highlighted);

                                       // Add the marker to the diversions
                                       mapFragment.diversionMarkers.add(marker);
                                   }
                               });
    }
}
