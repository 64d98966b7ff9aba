package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * Position report. NP, MX and LH carry the next poll period, the maximum speed and the location
 * history string, all as passed.
 */
public class Gps {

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

    @JsonKey(value = "NP")
    private int nextPollPeriod;

    @JsonKey(value = "MX")
    private int maxSpeed;

    @JsonKey(value = "LH")
    private String locationHistory;

    /**
     * Eleven positional arguments with several ints side by side. Swapping speed, altitude or
     * direction still compiles.
     */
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
