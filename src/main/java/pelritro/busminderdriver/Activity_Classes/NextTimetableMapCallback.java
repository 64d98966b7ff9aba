package pelritro.busminderdriver.Activity_Classes;

import android.os.RemoteException;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.List;

/**
 * Google Maps callback for the NextTimetableActivity.
 * Draws the next timetable's route and places a marker on its starting stop.
 * A green circle with a radius of 5000 is drawn around the next timetables starting stop.
 * The camera is moved to the bus' current location.
 * Once the map has loaded, the camera is fitted to show the starting stop, the bus location and the circle.
 */
public final class NextTimetableMapCallback implements c4.c {
    /**
     * Field which provides access to the NextTimetableActivity instance.
     */
    public final NextTimetableActivity activity;
    /**
     * Default constructor
     * @param activity The NextTimetableActivity instance which the map will be updated from
     */
    public NextTimetableMapCallback(final NextTimetableActivity activity) {
        this.activity = activity;
    }

    /**
     * The map argument is used right away. Every remote map call below rethrows a RemoteException
     * as an unchecked RuntimeRemoteException, so one failed call stops the rest of the setup.
     */
    @Override
    public final void a(final c4.a_2 map) {
        //This method gets executed once the map is ready
        if (x.a_2.a(activity, "android.permission.ACCESS_FINE_LOCATION") == 0
                && x.a_2.a(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            //only done when both location permissions are granted
            try {
                map.a.J();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        //Show default next location
        e4.m_2 firstStopPolylineOptions = new e4.m_2();
        firstStopPolylineOptions.p = false;
        final List<LatLng> points = p3.a_2.u(activity.nextSchedule.getRoute());
        //get a list of all the points on the path
        firstStopPolylineOptions.r(points);
        //add the points to the polyline boi
        final float MinuteMarkerWidth = 5.0F;
        firstStopPolylineOptions.k = MinuteMarkerWidth;
        //set the width of the polyline
        map.b(firstStopPolylineOptions);
        //draw the polyline on the map

        e4.i_2 firstStopMarkerOptions = new e4.i_2();
        //create a marker at the starting stop for the next timetable
        firstStopMarkerOptions.k = "Starting Stop";
        // This text promises auto start inside the green circle, so keep it in step with the
        // circle's centre and radius below.
        firstStopMarkerOptions.l = "Auto start runs if you're inside the green circle";
        firstStopMarkerOptions.r(new LatLng(activity.nextSchedule.getFirstStopLatitude(), activity.nextSchedule.getFirstStopLongitude()));
        final e4.h_2 firstStopMarker = map.a(firstStopMarkerOptions);
        //set marker properties then place it on the map and get reference to marker
        try {
            firstStopMarker.a.l();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        //show the markers infomation

        //Set drawing properties
        final e4.e_2 firstStopGeofence = new e4.e_2();
        // Same coordinates as the marker, so the circle stays centred on the starting stop.
        firstStopGeofence.j = new LatLng(activity.nextSchedule.getFirstStopLatitude(), activity.nextSchedule.getFirstStopLongitude());
        // The load callback reads the radius back from the drawn circle, so changing it here also
        // widens the final camera fit.
        firstStopGeofence.k = 5000.0;
        //-16711936 is opaque green
        firstStopGeofence.m = -16711936;
        // Assigned only once, because the catch rethrows. That keeps it effectively final so the
        // load callback below can capture it.
        e4.d_2 geofenceCircle;
        try {
            final x3.n_2 circleDelegate = map.a.b0(firstStopGeofence);
            geofenceCircle = new e4.d_2(circleDelegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        //draw the geofence around the stop youre trying to tag on


        final LatLng TagInLocation = new LatLng(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude());
        //get the current location of the bus
        d.r_2 cameraUpdate;
        try {
            final d4.a_2 cameraUpdateFactory = p3.a_2.B;
            j3.l_2.j(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
            final q3.b_2 updateWrapper = cameraUpdateFactory.Z(TagInLocation);
            cameraUpdate = new d.r_2(updateWrapper);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.a.d0((q3.b_2) cameraUpdate.k);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        //tell the camera to move to that location

        //Set call back to Map Ready usnce we want to do more stuff (once it's finished creating)
        final c4.a_2.e_2 mapLoadedCallback = new c4.a_2.e_2() {
            // Runs after the map has loaded. It fits the camera to the starting stop, the bus and
            // the whole circle.
            @Override
            public final void a() {
                //set of points which will surround all our locations, so we can scale and focus on them
                final LatLngBounds.Builder movingBoundry = new LatLngBounds.Builder();
                movingBoundry.include(new LatLng(activity.nextSchedule.getFirstStopLatitude(), activity.nextSchedule.getFirstStopLongitude()));
                //add first markers position
                movingBoundry.include(new LatLng(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude()));
                //add the bus' location
                LatLng geofenceCentre;
                try {
                    geofenceCentre = geofenceCircle.a.h();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                double geofenceRadius;
                try {
                    geofenceRadius = geofenceCircle.a.d();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                // √2 × radius along the 45° diagonal reaches the corner of the square around the
                // circle. For a radius of 5000 that is about 7071, i.e. 5000 north and 5000 east
                // of the centre.
                movingBoundry.include(p3.a_2.s(geofenceCentre, Math.sqrt(2.0D) * geofenceRadius, 45.0D));
                //add a point on the top right of the geofence
                LatLng geofenceCentreAgain;
                try {
                    geofenceCentreAgain = geofenceCircle.a.h();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                double geofenceRadiusAgain;
                try {
                    geofenceRadiusAgain = geofenceCircle.a.d();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                // At 225° the same distance gives the opposite corner. With both corners included,
                // the bounds contain the entire circle, not just its centre.
                movingBoundry.include(p3.a_2.s(geofenceCentreAgain, Math.sqrt(2.0D) * geofenceRadiusAgain, 225.0D));
                //add a point on the bottom left of the geofence
                final LatLngBounds boundry = movingBoundry.build();
                //Move the camera to everything by moving it to the bounding box and leaving padding of 50px
                d.r_2 boundsUpdate;
                try {
                    final d4.a_2 cameraUpdateFactory = p3.a_2.B;
                    j3.l_2.j(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
                    final q3.b_2 updateWrapper = cameraUpdateFactory.q(boundry, 50);
                    boundsUpdate = new d.r_2(updateWrapper);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                map.c(boundsUpdate);
            }
        };
        try {
            // Until this callback fires, the camera stays on the bus location set above.
            map.a.x0(new c4.j_2(mapLoadedCallback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
