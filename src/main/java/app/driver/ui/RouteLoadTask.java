package app.driver.ui;

import android.graphics.Color;
import android.os.RemoteException;

import app.autostart.LocationRecord;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Redraws the route fragment's map: the route line, one marker per student stop, and the school
 * marker.
 */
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
        // Runs first so the previous route and markers are gone before anything is redrawn.
        try
        {
            RouteFragment.googleMap.a.clear();
        }
        catch (RemoteException e)
        {
            // The checked RemoteException is rethrown unchecked so run() can keep the Runnable
            // signature.
            throw new RuntimeRemoteException(e);
        }

        //Load the route
        activity.routePoints = p3.a_2.u(encodedRoute);

        int size;
        // Nothing below reads size; routePoints may still be null when it reaches the route line.
        if (activity.routePoints != null)
            size = activity.routePoints.size();
        else
            size = activity.routeWidth;

        //Draw the route line
        e4.m_2 routeOptions = new e4.m_2();
        routeOptions.p = false;
        routeOptions.r(activity.routePoints);
        routeOptions.k = activity.routeWidth + 5;
        routeOptions.l = Color.RED;
        // The line is kept on the fragment so it can be used after this task ends.
        activity.routeLine = RouteFragment.googleMap.b(routeOptions);

        //Draw student stops
        for(Object c : studentStops)
        {
            // Every element must be a LocationRecord whose samples hold Students, or the casts
            // throw ClassCastException.
            LocationRecord stop = (LocationRecord)c;
            String snippet = "";
            if(stop.samples.size() > 0)
            {
                for(Student s : (ArrayList<Student>) stop.samples)
                    snippet += s.getName() + ", ";
                // Turns "Ann, Bob, " into "Ann, Bob," and then into "Ann, Bob". A stop with no
                // students keeps an empty snippet.
                snippet = snippet.trim();
                snippet = snippet.substring(0, snippet.length() - 1);
            }
            e4.i_2 markerOptions = new e4.i_2();
            markerOptions.r(new LatLng(stop.location.getLatitude(), stop.location.getLongitude()));
            markerOptions.m = p3.a_2.A(R.drawable.home_map_marker_x48);
            markerOptions.k = "Students";
            markerOptions.l = snippet;
            RouteFragment.googleMap.a(markerOptions);
        }

        //Draw school
        LatLng schoolPosition = null;

        // The trip-start response wins over the bus status. With neither, the school marker is
        // placed at 0,0.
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

        e4.i_2 schoolMarkerOptions = new e4.i_2();
        schoolMarkerOptions.r(schoolPosition);
        schoolMarkerOptions.m = p3.a_2.A(R.drawable.school_map_marker_x48);
        schoolMarkerOptions.k = "School";
        RouteFragment.googleMap.a(schoolMarkerOptions);
    }
}
