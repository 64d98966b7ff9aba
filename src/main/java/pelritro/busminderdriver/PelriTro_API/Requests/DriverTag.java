package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * Sends a tag read with position and device state under two-letter keys. It uses the same LT, LG,
 * TM and TN keys as the other tag requests.
 */
public class DriverTag {

    @JsonKey(value = "LT")
    private double latitude;

    @JsonKey(value = "LG")
    private double longitude;

    @JsonKey(value = "TM")
    private long timeMillis;

    @JsonKey(value = "TN")
    private String tagNumber;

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
     * Twelve positional arguments, mostly ints, so the compiler cannot catch swapped neighbours
     * such as speed and altitude. tagNumber is upper-cased and must be non-null.
     */
    public DriverTag(double latitude, double longitude, long timeMillis, String tagNumber, int signalStrength, int gpsSource, int speed, int altitude, int direction, double accuracy, int batteryLevel, int chargingState){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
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
