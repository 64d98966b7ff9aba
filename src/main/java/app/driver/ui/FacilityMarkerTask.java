/*
 * Builds one facility marker on the shared map. run asks the icon helper for a square,
 * density-scaled "facility" bitmap. When the callback delivers it, the marker is created at the
 * stored position, titled with the record's name and kept in the fragment's facilityMarkers list.
 * Because it touches RouteFragment.googleMap, the task is posted to the main looper, as
 * StopProximityTask2 does.
 */
package app.driver.ui;

import android.graphics.Bitmap;

import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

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

    @Override
    public final void run() {
        // Width and height are both the default icon size converted from dp to pixels, so the icon
        // stays square and scales with screen density.
        BMUtils.resizeMapIcons("facility",
                               BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                               BMUtils.dpToPx(BMUtils.DEFAULT_MAP_ICON_SIZE),
                               new BMUtils.BitmapCallback() {
                                   @Override
                                   public void onBitmapReady(Bitmap resizedBitmap) {
                                       MarkerOptions opt = new MarkerOptions();
                                       opt.position(position);
                                       // A negative z-index draws the facility beneath markers
                                       // left at the default z-index of 0.
                                       opt.zIndex(-1);
                                       opt.icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap));
                                       opt.title(stop.name);

                                       Marker marker = RouteFragment.googleMap.addMarker(opt);

                                       // A marker that is not highlighted is still added to the
                                       // map, but starts hidden until something makes it visible.
                                       marker.setVisible(highlighted);

                                       // Add the marker to the facility markers
                                       mapFragment.facilityMarkers.add(marker);
                                   }
                               });
    }
}
