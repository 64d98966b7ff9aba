/*
 * Logs an event at a trip stop, identified by a stop id and a stop type id, with the position, the
 * time and the current signal strength. These are sent under short Gson keys and fixed at
 * construction.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LogTripStop {

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("TM")
    private long timeMillis;

    @SerializedName("TS")
    private int tripStopId;

    @SerializedName("ST")
    private int tripStopTypeId;

    @SerializedName("SG")
    private int signalStrength;

    public LogTripStop(double latitude, double longitude, long timeMillis, int tripStopId, int tripStopTypeId, int signalStrength) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.tripStopId = tripStopId;
        this.tripStopTypeId = tripStopTypeId;
        this.signalStrength = signalStrength;
    }
}
