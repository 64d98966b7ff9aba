package pelritro.busminderdriver.Activity_Classes;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.Iterator;

/**
 * Map callback for the PreviewRouteActivity. It draws the route and, once the map has loaded, fits
 * the camera to every route point with 20px padding.
 */
public final class PreviewRouteMapCallback implements c4.c {
    public final PreviewRouteActivity activity;

    public PreviewRouteMapCallback(final PreviewRouteActivity ref) {
        this.activity = ref;
    }

    @Override
    public final void a(final c4.a_2 map) {
        // A null or empty polyline draws nothing and leaves activity.routePoints as it was.
        if (activity.polyline != null && !activity.polyline.isEmpty()) {
            // The points are stored on the activity so the load callback can fit the camera to
            // them.
            activity.routePoints = p3.a_2.u(activity.polyline);
            e4.m_2 routeOptions = new e4.m_2();
            routeOptions.p = false;
            routeOptions.r(activity.routePoints);
            // Twice the width of the next-timetable route line.
            routeOptions.k = 10.0F;
            map.b(routeOptions);
        }

        // once the map has loaded, fit the camera to the whole route
        final c4.a_2.e_2 mapLoadedCallback = new c4.a_2.e_2() {
            @Override
            public final void a() {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Every point is included so the whole route is in view, not just its ends.
                Iterator iterator = activity.routePoints.iterator();

                while(iterator.hasNext()) {
                    LatLng point = (LatLng)iterator.next();
                    builder.include(point);
                }

                LatLngBounds bounds = builder.build();
                d.r_2 cameraUpdate;
                try {
                    final d4.a_2 cameraUpdateFactory = p3.a_2.B;
                    j3.l_2.j(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
                    final q3.b_2 updateWrapper = cameraUpdateFactory.q(bounds, 20);
                    cameraUpdate = new d.r_2(updateWrapper);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                map.c(cameraUpdate);
            }
        };
        try {
            map.a.x0(new c4.j_2(mapLoadedCallback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
