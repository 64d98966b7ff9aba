package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

/**
 * The annotation codes here differ from KeepAlive's for the same readings. For example, signal
 * strength is SG here and SS there, so codes cannot be copied between classes.
 */
public class LogInDriver {

    @b_2("PC")
    private String pinCode;

    @b_2("PN")
    private String pinNumber;

    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    @b_2("SG")
    private int signalStrength;

    @b_2("GP")
    private int gpsSource;

    @b_2("SP")
    private int speed;

    @b_2("AL")
    private int altitude;

    @b_2("DI")
    private int direction;

    @b_2("AC")
    private double accuracy;

    @b_2("BL")
    private int batteryLevel;

    @b_2("CS")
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
     * Returns a Double boxed from a primitive, so the result is never null. The same holds for
     * getLatitude and getLongitude.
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
