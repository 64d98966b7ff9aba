/*
 * Carries a driver login by PIN together with a snapshot of the device's position, motion, signal
 * and battery. All values are set once in the constructor and read back through getters. Several
 * of its short keys differ from KeepAlive's keys for similar data: signal is "SG" here but "SS"
 * there, GPS source is "GP" against "G", and speed is "SP" against "S". A server that parses both
 * must therefore handle both spellings.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LogInDriver {

    @SerializedName("PC")
    private String pinCode;

    @SerializedName("PN")
    private String pinNumber;

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("SG")
    private int signalStrength;

    @SerializedName("GP")
    private int gpsSource;

    @SerializedName("SP")
    private int speed;

    @SerializedName("AL")
    private int altitude;

    @SerializedName("DI")
    private int direction;

    /**
     * Accuracy is the only motion or position reading besides the coordinates stored as a double,
     * and the rest are ints.
     */
    @SerializedName("AC")
    private double accuracy;

    @SerializedName("BL")
    private int batteryLevel;

    @SerializedName("CS")
    private int chargingState;

    public LogInDriver(String pinCode, String pinNumber, double latitude, double longitude, int signalStrength, int gpsSource, int speed, int altitude, int direction, double accuracy, int batteryLevel, int chargingState) {
        this.pinCode = pinCode;
        this.pinNumber = pinNumber;
        this.latitude = latitude;
        this.longitude = longitude;
        this.signalStrength = signalStrength;
        this.gpsSource = gpsSource;
        this.speed = speed;
        this.altitude = altitude;
        this.direction = direction;
        this.accuracy = accuracy;
        this.batteryLevel = batteryLevel;
        this.chargingState = chargingState;
    }

    /**
     * Returns a boxed Double built from the primitive field, so the result is never null, and a
     * caller that unboxes it cannot hit a NullPointerException here.
     */
    public Double getAccuracy() {
        return accuracy;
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
     * Like getAccuracy and getLongitude, this boxes the primitive, while the remaining getters
     * return plain ints or Strings.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPinNumber() {
        return pinNumber;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public int getSpeed() {
        return speed;
    }
}
