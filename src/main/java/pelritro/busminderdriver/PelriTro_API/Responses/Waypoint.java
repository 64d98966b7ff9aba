package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * All fields are primitives, so any value never set reads as 0 rather than null.
 */
public class Waypoint {

    @b_2("Latitude")
    private double latitude;
    @b_2("Longitude")
    private double longitude;
    @b_2("Bearing")
    private int bearing;
    @b_2("TimeTaken")
    private int timeTaken;

    @b_2("TripRouteId")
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
