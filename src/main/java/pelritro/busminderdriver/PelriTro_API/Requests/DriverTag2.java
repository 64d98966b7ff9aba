/*
 * Sends the same device-state report as DriverTag but without the TM time field. The tag number
 * comes first in both field order and constructor order.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class DriverTag2 {

    @SerializedName(value = "TN")
    private String tagNumber;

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

    @SerializedName(value = "BL")
    private int batteryLevel;

    @SerializedName(value = "CS")
    private int chargingState;

    /**
     * The parameters begin with the tag, whereas DriverTag starts with latitude and puts the tag
     * after the time. A call moved from one class to the other must reorder its arguments and drop
     * the time.
     */
    public DriverTag2(String tagNumber, double latitude, double longitude, int signalStrength, int gpsSource, int speed, int altitude, int direction, double accuracy, int batteryLevel, int chargingState){
        this.latitude = latitude;
        this.longitude = longitude;
        // The tag is upper-cased, so a null tag throws NullPointerException.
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
