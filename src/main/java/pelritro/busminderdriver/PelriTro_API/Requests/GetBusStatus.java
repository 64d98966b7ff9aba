package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * Position, device state, timezone and locale. Unlike DriverTag and Gps, there is no accuracy
 * field.
 */
public class GetBusStatus {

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

    public GetBusStatus(double latitude, double longitude, int signalStrength, int gpsSource, int speed, int altitude, int direction, int batteryLevel, int chargingState, String timezone, String locale){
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

    public int getAltitude() {
        return altitude;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getChargingState() {
        return chargingState;
    }

    public int getDirection() {
        return direction;
    }

    public int getGpsSource() {
        return gpsSource;
    }

    /**
     * Latitude and longitude are boxed into Double here, while every other getter returns a
     * primitive. No field has a setter, so all values are fixed at construction.
     */
    public Double getLatitude() {
        return latitude;
    }

    public String getLocale() {
        return locale;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public int getSpeed() {
        return speed;
    }

    public String getTimezone() {
        return timezone;
    }

}
