/*
 * Builds a Google Maps Directions request URL that runs from the bus's current position to the
 * school point, with each student destination as a waypoint the service may reorder.
 * generateRequestUrl reads the shared Globals.busLocation, so that must be set before the call.
 */
package pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI;

import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;

import app.autostart.LocationRecord;

import java.util.List;

public class GoogleMapsRouteRequest {

    private String keyAPI = "YOUR_GOOGLE_MAPS_API_KEY";
    private String baseUrl = "https://maps.googleapis.com/maps/api/directions/json?";

    private List<LocationRecord> studentsDestinations;
    private LatLng schoolOrigin;

    private List<Stop> stops;


    public GoogleMapsRouteRequest(List<LocationRecord> studentsDestinations, LatLng schoolOrigin) {
        this.studentsDestinations = studentsDestinations;
        this.schoolOrigin = schoolOrigin;
    }

    public String generateRequestUrl() {
        // route
        String requestUrl = baseUrl + "origin=" + Globals.busLocation.getLatitude() + "," + Globals.busLocation.getLongitude() + "&";
        requestUrl += "destination=" + schoolOrigin.latitude + "," + schoolOrigin.longitude + "&";
        requestUrl += "waypoints=optimize:true";
        // Each destination appends "|lat,lng", so two stops give optimize:true|5.0,6.0|7.0,8.0,
        // and an empty list leaves just optimize:true.
        for(LocationRecord l : studentsDestinations) {
            requestUrl += "|" + l.location.getLatitude() + "," + l.location.getLongitude();
        }

        // add API key
        requestUrl += "&key=" + keyAPI;

        return requestUrl;
    }
}
