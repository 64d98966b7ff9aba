package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Plain coordinate pair. Its name hides android.location.Location inside this package, so
 * Spotlight writes the Android class out in full.
 */
public class Location {
    @b_2("Latitude")
    private double latitude;

    @b_2("Longitude")
    private double longitude;

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
