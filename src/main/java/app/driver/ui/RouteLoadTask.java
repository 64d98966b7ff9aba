/*
 * Redraws the route map from scratch on the shared static map. It decodes the encoded polyline
 * into the fragment's routePoints and draws it as a red line, then adds a marker for each student
 * stop listing that stop's student names. Last it adds a school marker, placed from the start-trip
 * response, else the bus-status response, else at 0,0.
 */
package app.driver.ui;

import android.graphics.Color;

import app.autostart.LocationRecord;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

public final class RouteLoadTask implements Runnable
{
    public final RouteFragment activity;
    public final String encodedRoute;
    public final List studentStops;

    public RouteLoadTask(RouteFragment activity, String encodedRoute, List studentStops)
    {
        this.activity = activity;
        this.encodedRoute = encodedRoute;
        this.studentStops = studentStops;
    }

    @Override
    public void run()
    {
        // Clearing first removes every earlier line and marker, so running the task again does not
        // stack copies on the map.
        RouteFragment.googleMap.clear();

        //Load the route
        activity.routePoints = PolyUtil.decode(encodedRoute);

        int size;
        if (activity.routePoints != null)
            size = activity.routePoints.size();
        else
            size = activity.routeWidth;

        //Draw the route line
        PolylineOptions routeOptions = new PolylineOptions();
        routeOptions.clickable(false);
        routeOptions.addAll(activity.routePoints);
        // The line is drawn 5 units wider than routeWidth, so a routeWidth of 10 gives a 15-wide
        // line.
        routeOptions.width(activity.routeWidth + 5);
        routeOptions.color(Color.RED);
        activity.routeLine = RouteFragment.googleMap.addPolyline(routeOptions);

        //Draw student stops
        for(Object c : studentStops)
        {
            // Each element must be a LocationRecord whose samples hold Student objects, or the
            // casts throw.
            LocationRecord stop = (LocationRecord)c;
            String snippet = "";
            if(stop.samples.size() > 0)
            {
                for(Student s : (ArrayList<Student>) stop.samples)
                    snippet += s.getName() + ", ";
                // Names are joined as "Ann, Bob, "; trim drops the trailing space and the
                // substring drops the last comma, giving "Ann, Bob". With no samples the snippet
                // stays empty.
                snippet = snippet.trim();
                snippet = snippet.substring(0, snippet.length() - 1);
            }
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(stop.location.getLatitude(), stop.location.getLongitude()));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.home_map_marker_x48));
            markerOptions.title("Students");
            markerOptions.snippet(snippet);
            RouteFragment.googleMap.addMarker(markerOptions);
        }

        //Draw school
        LatLng schoolPosition = null;

        // A start-trip response takes precedence over bus status; with neither, the school marker
        // falls back to 0,0.
        if (Globals.startTripResponse != null)
            schoolPosition = new LatLng(
                    Globals.startTripResponse.getSchoolLatitude(),
                    Globals.startTripResponse.getSchoolLongitude());
        else if (Globals.busStatusResponse != null)
            schoolPosition = new LatLng(
                    Globals.busStatusResponse.getSchoolLatitude(),
                    Globals.busStatusResponse.getSchoolLongitude());
        else
            schoolPosition = new LatLng(0, 0);

        MarkerOptions schoolMarkerOptions = new MarkerOptions();
        schoolMarkerOptions.position(schoolPosition);
        schoolMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.school_map_marker_x48));
        schoolMarkerOptions.title("School");
        RouteFragment.googleMap.addMarker(schoolMarkerOptions);
    }
}
