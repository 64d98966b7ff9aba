/*
 * Takes the bus position and bearing from Globals.busLocation when built, then appends them with
 * the trip name, bus id and fixed credentials as query parameters to a fixed base URL.
 * generateRequestUrlTest ignores all of that and returns the TrafficLight's apiUrl.
 */
package pelritro.busminderdriver.PelriTro_API.TestingAPI;

import pelritro.busminderdriver.Globals;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.trafficlights.TrafficLight;

public class TrafficLightsRequest {

    private String baseUrl = "https://203.0.113.12:45456/api/TrafficTesting";
    private String username = "SampleUser";
    private String password = "PASSWORD_PLACEHOLDER";
    private String tripName;
    private int busId;
    private double currentLat;
    private double currentLong;
    private float currentBearing;
    private TrafficLight trafficLights;

    public TrafficLightsRequest(String tripName, int busId, TrafficLight trafficLights) {
        this.tripName = tripName;
        this.busId = busId;

        // A snapshot: later location changes are not reflected, and Globals.busLocation must be
        // set before construction.
        this.currentLat = Globals.busLocation.getLatitude();
        this.currentLong = Globals.busLocation.getLongitude();
        this.currentBearing = Globals.busLocation.location.getBearing();
        this.trafficLights = trafficLights;
    }

    /**
     * Numbers print with Java's default formatting, e.g. busId 7, currentLat -33.5 and bearing 90
     * give "&busId=7&currentLat=-33.5…&currentBearing=90.0".
     */
    public String generateRequestUrl() {
        // Only tripName is percent-encoded; String.valueOf turns a null tripName into "null", and
        // a name such as "City Loop" becomes "City+Loop".
        return baseUrl + "?username=" + username + "&password=" + password +
                "&tripName=" + encodeQueryValue(String.valueOf(tripName)) + "&busId=" + busId +"&currentLat=" + currentLat + "&currentLong=" + currentLong +
                "&currentBearing=" + currentBearing;
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this branch only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    public String generateRequestUrlTest() {
        // Requires a non-null trafficLights, and returns its apiUrl as is.
        return trafficLights.apiUrl;
    }
}
