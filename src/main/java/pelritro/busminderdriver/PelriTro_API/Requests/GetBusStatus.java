/*
 * Request body carrying the device's current position and state: signal, GPS source, speed,
 * altitude, direction, battery level and charging state. It also carries timezone and locale
 * strings, and every value goes under a two-letter key. Unlike most request bodies here, it has a
 * getter for each field, so code can read back what it will send.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class GetBusStatus {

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

    /**
     * Timezone and locale are plain strings written as given, and this class checks no format.
     */
    @SerializedName(value = "TZ")
    private String timezone;

    @SerializedName(value = "LC")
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
     * Returns the primitive latitude autoboxed to Double, so the result is never null even though
     * the return type allows it.
     */
    public Double getLatitude() {
        return latitude;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Autoboxed from the primitive field in the same way, so it is never null.
     */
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
