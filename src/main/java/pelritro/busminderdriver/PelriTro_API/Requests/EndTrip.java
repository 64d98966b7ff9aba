/*
 * Request body that closes a trip. It carries the final position and time, an array of
 * EndTripStatistic entries, the driver id and an AutoEnd flag.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class EndTrip {

    @SerializedName(value = "LT")
    private double latitude;

    @SerializedName(value = "LG")
    private double longitude;

    @SerializedName(value = "TM")
    private long timeMillis;

    /**
     * The array is stored as passed, not copied, so changes the caller makes before serialization
     * appear in the JSON.
     */
    @SerializedName(value = "Statistics")
    private EndTripStatistic[] statistics;

    @SerializedName(value = "DriverId")
    private int driverId;

    @SerializedName(value = "AutoEnd")
    private boolean autoEnd;

    public EndTrip(double latitude, double longitude, long timeMillis, EndTripStatistic[] statistics, int driverId, boolean autoEnd){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.statistics = statistics;
        this.driverId = driverId;
        this.autoEnd = autoEnd;
    }
}
