package pelritro.busminderdriver.Activity_Classes;

import androidx.core.content.ContextCompat;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.List;

/**
 * Google Maps callback for the NextTimetableActivity.
 * Draws the next timetable's route and places a marker on its starting stop.
 * A green circle with a radius of 5000 is drawn around the next timetables starting stop.
 * The camera is moved to the bus' current location.
 * Once the map has loaded, the camera is fitted to show the starting stop, the bus location and the circle.
 */
public final class NextTimetableMapCallback implements OnMapReadyCallback {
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
     * The map argument is used right away.
     */
    @Override
    public final void onMapReady(final GoogleMap map) {
        //This method gets executed once the map is ready
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0
                && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            //only done when both location permissions are granted
            map.setMyLocationEnabled(true);
        }

        //Show default next location
        PolylineOptions firstStopPolylineOptions = new PolylineOptions();
        firstStopPolylineOptions.clickable(false);
        final List<LatLng> points = PolyUtil.decode(activity.nextTimetable.getRoute());
        //get a list of all the points on the path
        firstStopPolylineOptions.addAll(points);
        //add the points to the polyline boi
        final float MinuteMarkerWidth = 5.0F;
        firstStopPolylineOptions.width(MinuteMarkerWidth);
        //set the width of the polyline
        map.addPolyline(firstStopPolylineOptions);
        //draw the polyline on the map

        MarkerOptions firstStopMarkerOptions = new MarkerOptions();
        //create a marker at the starting stop for the next timetable
        firstStopMarkerOptions.title("Starting Stop");
        // This text promises auto start inside the green circle, so keep it in step with the
        // circle's centre and radius below.
        firstStopMarkerOptions.snippet("Auto start runs if you're inside the green circle");
        firstStopMarkerOptions.position(new LatLng(activity.nextTimetable.getFirstStopLatitude(), activity.nextTimetable.getFirstStopLongitude()));
        final Marker firstStopMarker = map.addMarker(firstStopMarkerOptions);
        //set marker properties then place it on the map and get reference to marker
        firstStopMarker.showInfoWindow();
        //show the markers infomation

        //Set drawing properties
        final CircleOptions firstStopGeofence = new CircleOptions();
        // Same coordinates as the marker, so the circle stays centred on the starting stop.
        firstStopGeofence.center(new LatLng(activity.nextTimetable.getFirstStopLatitude(), activity.nextTimetable.getFirstStopLongitude()));
        // The load callback reads the radius back from the drawn circle, so changing it here also
        // widens the final camera fit.
        firstStopGeofence.radius(5000.0);
        //-16711936 is opaque green
        firstStopGeofence.strokeColor(-16711936);
        // Assigned only once, so the load callback below can capture it.
        final Circle geofenceCircle = map.addCircle(firstStopGeofence);
        //draw the geofence around the stop youre trying to tag on


        final LatLng TagInLocation = new LatLng(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude());
        //get the current location of the bus
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(TagInLocation);
        map.moveCamera(cameraUpdate);
        //tell the camera to move to that location

        //Set call back to Map Ready usnce we want to do more stuff (once it's finished creating)
        final GoogleMap.OnMapLoadedCallback mapLoadedCallback = new GoogleMap.OnMapLoadedCallback() {
            // Runs after the map has loaded. It fits the camera to the starting stop, the bus and
            // the whole circle.
            @Override
            public final void onMapLoaded() {
                //set of points which will surround all our locations, so we can scale and focus on them
                final LatLngBounds.Builder movingBoundry = new LatLngBounds.Builder();
                movingBoundry.include(new LatLng(activity.nextTimetable.getFirstStopLatitude(), activity.nextTimetable.getFirstStopLongitude()));
                //add first markers position
                movingBoundry.include(new LatLng(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude()));
                //add the bus' location
                LatLng geofenceCentre = geofenceCircle.getCenter();
                double geofenceRadius = geofenceCircle.getRadius();
                // √2 × radius along the 45° diagonal reaches the corner of the square around the
                // circle. For a radius of 5000 that is about 7071, i.e. 5000 north and 5000 east
                // of the centre.
                movingBoundry.include(SphericalUtil.computeOffset(geofenceCentre, Math.sqrt(2.0D) * geofenceRadius, 45.0D));
                //add a point on the top right of the geofence
                LatLng geofenceCentreAgain = geofenceCircle.getCenter();
                double geofenceRadiusAgain = geofenceCircle.getRadius();
                // At 225° the same distance gives the opposite corner. With both corners included,
                // the bounds contain the entire circle, not just its centre.
                movingBoundry.include(SphericalUtil.computeOffset(geofenceCentreAgain, Math.sqrt(2.0D) * geofenceRadiusAgain, 225.0D));
                //add a point on the bottom left of the geofence
                final LatLngBounds boundry = movingBoundry.build();
                //Move the camera to everything by moving it to the bounding box and leaving padding of 50px
                CameraUpdate boundsUpdate = CameraUpdateFactory.newLatLngBounds(boundry, 50);
                map.animateCamera(boundsUpdate);
            }
        };
        // Until this callback fires, the camera stays on the bus location set above.
        map.setOnMapLoadedCallback(mapLoadedCallback);
    }
}
