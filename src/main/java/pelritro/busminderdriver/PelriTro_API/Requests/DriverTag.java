/*
 * Request body reporting a tag read together with the device state at that moment. It carries
 * position, time, signal, GPS source, speed, altitude, direction, accuracy, battery level and
 * charging state, all under two-letter keys. Apart from the coordinates, accuracy is the only
 * double; the other readings are ints, so callers must convert fractional readings first.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class DriverTag {

    @SerializedName(value = "LT")
    private double latitude;

    @SerializedName(value = "LG")
    private double longitude;

    @SerializedName(value = "TM")
    private long timeMillis;

    @SerializedName(value = "TN")
    private String tagNumber;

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

    @SerializedName(value = "BL")
    private int batteryLevel;

    @SerializedName(value = "CS")
    private int chargingState;

    public DriverTag(double latitude, double longitude, long timeMillis, String tagNumber, int signalStrength, int gpsSource, int speed, int altitude, int direction, double accuracy, int batteryLevel, int chargingState){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        // The tag is upper-cased like in the other request bodies, which keeps TN values uniform.
        // A null tag throws NullPointerException here.
        this.tagNumber = tagNumber.toUpperCase();
        this.signalStrength = signalStrength;
        this.gpsSource = gpsSource;
        this.speed = speed;
        this.altitude = altitude;
        this.direction = direction;
        this.accuracy = accuracy;
        this.batteryLevel = batteryLevel;
        this.chargingState = chargingState;
    }

}
