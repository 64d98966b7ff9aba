/*
 * Message carrying the bus position and a Method string, plus an optional bearing, distance to the
 * next stop and next stop id.
 */
package pelritro.busminderdriver.PelriTro_API.NextStop;

import com.google.gson.annotations.SerializedName;

public class NextStopLocChanged {
    @SerializedName(value = "Latitude")
    public double latitude;

    @SerializedName(value = "Longitude")
    public double longitude;

    @SerializedName(value = "Method")
    public String method;

    /**
     * These use boxed types so callers can pass null. Gson omits null fields by default, so these
     * keys may be absent from the JSON.
     */
    @SerializedName(value = "Bearing")
    public Float bearing;

    @SerializedName(value = "NextStopDistance")
    public Integer distanceToNextStop;

    @SerializedName(value = "NextStopId")
    public Integer nextStopId;

    public NextStopLocChanged(String method, double lat, double lon, Float bearing, Integer distanceToNextStop, Integer nextStopId) {
        this.latitude = lat;
        this.longitude = lon;
        this.method = method;
        this.bearing = bearing;
        this.distanceToNextStop = distanceToNextStop;
        this.nextStopId = nextStopId;
    }
}
