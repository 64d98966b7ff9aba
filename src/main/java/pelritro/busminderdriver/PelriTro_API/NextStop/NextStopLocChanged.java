package pelritro.busminderdriver.PelriTro_API.NextStop;

import json.JsonKey;

/**
 * Bearing, distance and next-stop id are boxed, so they can be null.
 */
public class NextStopLocChanged {
    @JsonKey(value = "Latitude")
    public double latitude;

    @JsonKey(value = "Longitude")
    public double longitude;

    @JsonKey(value = "Method")
    public String method;

    @JsonKey(value = "Bearing")
    public Float bearing;

    @JsonKey(value = "NextStopDistance")
    public Integer distanceToNextStop;

    @JsonKey(value = "NextStopId")
    public Integer nextStopId;

    /**
     * The arguments start with method, then lat and lon, which differs from the field order.
     * Swapping lat and lon still compiles.
     */
    public NextStopLocChanged(String method, double lat, double lon, Float bearing, Integer distanceToNextStop, Integer nextStopId) {
        this.latitude = lat;
        this.longitude = lon;
        this.method = method;
        this.bearing = bearing;
        this.distanceToNextStop = distanceToNextStop;
        this.nextStopId = nextStopId;
    }
}
