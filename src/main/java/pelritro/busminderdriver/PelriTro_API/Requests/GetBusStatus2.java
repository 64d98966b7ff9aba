/*
 * Holds the same eleven fields under the same two-letter keys as GetBusStatus. Equal inputs
 * therefore produce the same JSON keys and values. The difference is that this class has no
 * getters, so its values can only be read back from the serialized output.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class GetBusStatus2 {

    @SerializedName(value = "LT")
    private double latitude;

    @SerializedName(value = "LG")
    private double longitude;

    @SerializedName(value = "SG")
    private int signalStrength;

    @SerializedName(value = "GP")
    private int gpsSource;

    @SerializedName(value = "SP")
    private int speed;

    @SerializedName(value = "AL")
    private int altitude;

    @SerializedName(value = "DI")
    private int direction;

    @SerializedName(value = "BL")
    private int batteryLevel;

    @SerializedName(value = "CS")
    private int chargingState;

    @SerializedName(value = "TZ")
    private String timezone;

    @SerializedName(value = "LC")
    private String locale;

    /**
     * The parameter order matches GetBusStatus exactly, so a call can switch between the two
     * classes without reordering its arguments.
     */
    public GetBusStatus2(double latitude, double longitude, int signalStrength, int gpsSource, int speed, int altitude, int direction, int batteryLevel, int chargingState, String timezone, String locale){
        this.latitude = latitude;
        this.longitude = longitude;
        this.signalStrength = signalStrength;
        this.gpsSource = gpsSource;
        this.speed = speed;
        this.altitude = altitude;
        this.direction = direction;
        this.batteryLevel = batteryLevel;
        this.chargingState = chargingState;
        this.timezone = timezone;
        this.locale = locale;
    }

}
