/*
 * Request body for a position fix with signal, GPS source, speed, altitude, direction and
 * accuracy. It also carries a next poll period, a maximum speed and a location history string, all
 * under two-letter keys.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class Gps {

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

    @SerializedName(value = "AC")
    private double accuracy;

    /**
     * This is an int, like speed and the other readings; its unit is not fixed by this class.
     */
    @SerializedName(value = "NP")
    private int nextPollPeriod;

    @SerializedName(value = "MX")
    private int maxSpeed;

    /**
     * The history travels as one string. This class neither builds nor parses it, so the caller
     * sets its layout.
     */
    @SerializedName(value = "LH")
    private String locationHistory;

    public Gps(double latitude, double longitude, int signalStrength, int gpsSource, int speed, int altitude, int direction, double accuracy, int nextPollPeriod, int maxSpeed, String locationHistory){
        this.latitude = latitude;
        this.longitude = longitude;
        this.signalStrength = signalStrength;
        this.gpsSource = gpsSource;
        this.speed = speed;
        this.altitude = altitude;
        this.direction = direction;
        this.accuracy = accuracy;
        this.nextPollPeriod = nextPollPeriod;
        this.maxSpeed = maxSpeed;
        this.locationHistory = locationHistory;
    }
}
