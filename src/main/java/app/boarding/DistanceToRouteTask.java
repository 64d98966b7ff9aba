/*
 * Works out, off the UI thread, how far the bus is from the stored route of one trip and writes
 * the result into a TextView. It finds the route record by trip id in the adapter's RouteStore,
 * decodes its encoded polyline, and scans for the point nearest Globals.busLocation. The text is
 * posted back through runOnUiThread with SetTextTask. The distance is measured to the nearest
 * route vertex, not to the line between vertices.
 */
package app.boarding;

import android.location.Location;
import android.widget.TextView;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;

import app.routes.RouteRecord;

public final class DistanceToRouteTask implements Runnable {
    public final TimetableAdapter adapter;
    public final int tripId;
    public final TextView view;

    public DistanceToRouteTask(TimetableAdapter timetableAdapter, int i, TextView textView) {
        this.adapter = timetableAdapter;
        this.tripId = i;
        this.view = textView;
    }

    @Override
    public final void run() {
        RouteRecord route = adapter.routeStore.findByTripId(tripId);
        if (route == null) {
            adapter.activity.runOnUiThread(new SetTextTask(view, "Distance From Route: no route found"));
            return;
        }
        // PolyUtil.decode turns the encoded polyline string into its LatLng points.
        ArrayList<LatLng> points = new ArrayList<>(PolyUtil.decode(route.route));
        LatLng latLng = null;
        // The bus position must be set before this task runs.
        Location location = Globals.busLocation.location;
        // keeps the route point closest to the bus
        for (LatLng latLng2 : points) {
            // The first point seeds the search and is not compared.
            if (latLng == null) {
                latLng = latLng2;
            } else {
                Location location2 = new Location("current");
                Location location3 = new Location("check");
                location3.setLatitude(latLng2.latitude);
                location3.setLongitude(latLng2.longitude);
                location2.setLongitude(latLng.longitude);
                location2.setLatitude(latLng.latitude);
                // Strict less-than keeps the earlier point when two are equally close.
                if (location.distanceTo(location3) < location.distanceTo(location2)) {
                    latLng = latLng2;
                }
            }
        }
        // Reached when the decoded route has no points.
        if (latLng == null) {
            adapter.activity.runOnUiThread(new SetTextTask(view, "Distance From Route: no points found"));
            return;
        }
        Location location4 = new Location("current");
        location4.setLongitude(latLng.longitude);
        location4.setLatitude(latLng.latitude);
        TimetableAdapter adapter = this.adapter;
        // distanceTo gives metres as a float; 125.4 m becomes "Distance From Route: 125.4".
        String str = "Distance From Route: " + location.distanceTo(location4);
        TextView textView = view;
        adapter.activity.runOnUiThread(new SetTextTask(textView, str));
    }
}
