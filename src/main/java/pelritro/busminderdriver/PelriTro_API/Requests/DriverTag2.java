package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * Same keys as DriverTag but without TM. The tag number comes first in the constructor.
 */
public class DriverTag2 {

    @JsonKey(value = "TN")
    private String tagNumber;

    @JsonKey(value = "LT")
    private double latitude;

    @JsonKey(value = "LG")
    private double longitude;

    @JsonKey(value = "SG")
    private int signalStrength;

    @JsonKey(value = "GP")
    private int gpsSource;

    @JsonKey(value = "SP")
    private int speed;

    @JsonKey(value = "AL")
    private int altitude;

    @JsonKey(value = "DI")
    private int direction;

    @JsonKey(value = "AC")
    private double accuracy;

    @JsonKey(value = "BL")
    private int batteryLevel;

    @JsonKey(value = "CS")
    private int chargingState;

    /**
     * tagNumber is upper-cased, so null throws NullPointerException. The int and double readings
     * are positional and easy to swap unnoticed.
     */
    public DriverTag2(String tagNumber, double latitude, double longitude, int signalStrength, int gpsSource, int speed, int altitude, int direction, double accuracy, int batteryLevel, int chargingState){
        this.latitude = latitude;
        this.longitude = longitude;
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
