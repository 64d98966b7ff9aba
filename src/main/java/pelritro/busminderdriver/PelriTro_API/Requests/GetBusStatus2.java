package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * Same keys and constructor order as GetBusStatus, but with no getters. A key change in one class
 * is not carried to the other.
 */
public class GetBusStatus2 {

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

    @JsonKey(value = "BL")
    private int batteryLevel;

    @JsonKey(value = "CS")
    private int chargingState;

    @JsonKey(value = "TZ")
    private String timezone;

    @JsonKey(value = "LC")
    private String locale;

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
