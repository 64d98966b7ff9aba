/*
 * Holds a position fix with speed, altitude and a source code, plus an android Location built from
 * the same coordinates with bearing 0. The argument constructor marks the fix as real; the
 * no-argument one marks it as a default, sets source to -1 and places the Location at fixed
 * fallback coordinates, which the getters also return when a coordinate field is null.
 */
package app.autostart;

import android.location.Location;

public class LocationInfo {
    public Double latitude= -37.809588;
    public Double longitude = 145.028825;
    public Boolean usingDefault;
    public double speed;
    public double altitude;
    public int gpsSource;
    public Location location;


    /**
     * Parameters take longitude before latitude. Null coordinates throw here, since setLatitude
     * unboxes them to double.
     */
    public LocationInfo(Double longitude,  Double latitude, double speed, double altitude, int gpsSource) {
        Float bearing = new Float(0);
        this.latitude = latitude;
        this.longitude = longitude;
        this.usingDefault = false;
        this.speed = speed;
        this.altitude = altitude;
        this.gpsSource = gpsSource;
        this.location = new Location("currentLoc");

        this.location.setLatitude(this.latitude);
        this.location.setLongitude(this.longitude);
        // bearing is the direction the bus is headed
        this.location.setBearing(bearing);
    }

    public Double getLatitude() {
        if(latitude == null)
            return -37.8136;
        else
            return latitude;
    }

    public Double getLongitude() {
        if(longitude == null)
            return 144.9631;
        else
            return longitude;
    }

    @Override
    public String toString() {
        return "Longitude:" + longitude + " Latitude: " + latitude;
    }

    public LocationInfo() {
        Float bearing = new Float(0);
        this.usingDefault = true;
        this.speed = 0;
        this.altitude = 0.0;
        this.gpsSource = -1;
        this.location = new Location("currentLoc");

        this.location.setLatitude(-37.8136);
        this.location.setLongitude(144.9631);
        // bearing is the direction the bus is headed
        this.location.setBearing(bearing);
    }

}
