/*
 * Gson-mapped route point with position, bearing, time taken and trip route id, read only through
 * getters.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class Waypoint {

    /**
     * All fields are primitives, so any key missing from the JSON leaves 0.
     */
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    @SerializedName("Bearing")
    private int bearing;
    @SerializedName("TimeTaken")
    private int timeTaken;

    @SerializedName("TripRouteId")
    private int tripRouteId;

    public int getBearing() {
        return bearing;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    public int getTripRouteId() {
        return tripRouteId;
    }
}
