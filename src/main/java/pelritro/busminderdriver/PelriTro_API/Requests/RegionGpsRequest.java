/*
 * Reports a vehicle's position and motion at a region event: the current, average, minimum and
 * maximum speed, the bearing, the region id and entry type, and the poll interval. The time is
 * sent as a long under "GTS" rather than the "TM" key the other requests use. All values are fixed
 * once by the constructor.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class RegionGpsRequest {
    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("GTS")
    private long generatedTimeStamp;

    @SerializedName("SP")
    private int currentSpeed;

    @SerializedName("AVSP")
    private int averageSpeed;

    @SerializedName("MINSP")
    private int minSpeed;

    @SerializedName("MAXSP")
    private int maxSpeed;

    /**
     * Bearing and direction are separate int fields sent under separate keys ("BR" and "DI"), so
     * callers must supply both.
     */
    @SerializedName("BR")
    private int bearing;

    @SerializedName("RID")
    private int regionId;

    @SerializedName("RETID")
    private int regionEntryType;

    @SerializedName("PI")
    private int pollInterval;

    @SerializedName("DI")
    private int direction;

    // vehicleReg is accepted but not stored
    public RegionGpsRequest(double latitude, double longitude, long generatedTimeStamp, String vehicleReg, int currentSpeed, int averageSpeed, int minSpeed, int maxSpeed, int bearing, int regionId, int regionEntryType, int pollInterval, int direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.generatedTimeStamp = generatedTimeStamp;
        this.currentSpeed = currentSpeed;
        this.averageSpeed = averageSpeed;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.bearing = bearing;
        this.regionId = regionId;
        this.regionEntryType = regionEntryType;
        this.pollInterval = pollInterval;
        this.direction = direction;
    }
}
