/*
 * Draws the preview activity's encoded route as a 10px, non-clickable polyline. Once the map
 * finishes loading, it animates the camera to the bounds of every decoded point with 20px padding.
 * The decoded points are kept in activity.routePoints, which both callbacks share.
 */
package pelritro.busminderdriver.Activity_Classes;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class PreviewRouteMapCallback implements OnMapReadyCallback {
    public final PreviewRouteActivity activity;

    public PreviewRouteMapCallback(final PreviewRouteActivity ref) {
        this.activity = ref;
    }

    @Override
    public final void onMapReady(final GoogleMap map) {
        // A null or empty polyline skips drawing and leaves routePoints untouched, so the load
        // callback may find it null.
        if (activity.polyline != null && !activity.polyline.isEmpty()) {
            // The decoded points are copied into a new list and stored on the activity for the
            // load callback.
            activity.routePoints = new ArrayList<>(PolyUtil.decode(activity.polyline));
            PolylineOptions routeOptions = new PolylineOptions();
            routeOptions.clickable(false);
            routeOptions.addAll(activity.routePoints);
            routeOptions.width(10.0F);
            map.addPolyline(routeOptions);
        }

        // once the map has loaded, fit the camera to the whole route
        final GoogleMap.OnMapLoadedCallback mapLoadedCallback = new GoogleMap.OnMapLoadedCallback() {
            @Override
            public final void onMapLoaded() {
                // LatLngBounds.Builder.build throws when nothing was included, so an empty route
                // leaves the camera where it is.
                if (activity.routePoints == null || activity.routePoints.isEmpty()) {
                    return;
                }
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                Iterator iterator = activity.routePoints.iterator();

                while(iterator.hasNext()) {
                    LatLng point = (LatLng)iterator.next();
                    builder.include(point);
                }

                LatLngBounds bounds = builder.build();
                // newLatLngBounds with padding needs the map to have a size, which is why the fit
                // waits for the load callback.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 20);
                map.animateCamera(cameraUpdate);
            }
        };
        // Registered after the route is stored, so the callback sees the decoded points.
        map.setOnMapLoadedCallback(mapLoadedCallback);
    }
}
