/*
 * Carries one periodic device status report to the server as JSON through Gson, bundling the
 * current position, the clock readings, the radio signal, the battery and charging details and the
 * screen state. Each field's @SerializedName key, not the Java field name, becomes the JSON
 * property name. Renaming a field leaves the wire format unchanged, but editing a key changes what
 * the server receives. The class has no getters or setters, so after construction its values are
 * reached only by serialization.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class KeepAlive {
    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("TM")
    private long timeMillis;

    @SerializedName("SS")
    private int signalStrength;

    @SerializedName("G")
    private int gpsSource;

    @SerializedName("S")
    private int speed;

    @SerializedName("A")
    private int altitude;

    @SerializedName("D")
    private int direction;

    @SerializedName("BL")
    private int batteryLevel;

    @SerializedName("CS")
    private int chargingState;

    @SerializedName("NP")
    private int nextPollPeriod;

    @SerializedName("BT")
    private int batteryTemp;

    @SerializedName("VT")
    private int batteryVoltage;

    @SerializedName("IC")
    private boolean isCharging;

    @SerializedName("CP")
    private int chargePlug;

    @SerializedName("CPU")
    private int cpuTime;

    /**
     * Unlike the other timing fields, this is a String and is sent exactly as the caller formatted
     * it. Under Gson's default settings a null value leaves the "GPS" key out of the JSON
     * entirely.
     */
    @SerializedName("GPS")
    private String gpsServiceStartTime;

    @SerializedName("ERT")
    private int elapsedRealTime;

    @SerializedName("SC")
    private int systemClock;

    @SerializedName("MD")
    private String model;

    @SerializedName("SO")
    private boolean screenOn;

    @SerializedName("LH")
    private String locationHistory;

    /**
     * Takes 22 positional arguments, and most of them are ints, so passing two of them in the
     * wrong order still compiles and silently sends values under the wrong keys.
     */
    public KeepAlive(double latitude, double longitude, long timeMillis, int signalStrength, int gpsSource, int speed, int altitude, int direction, int batteryLevel, int chargingState, int nextPollPeriod, int batteryTemp, int batteryVoltage, boolean isCharging, int chargePlug, int cpuTime, String gpsServiceStartTime, int elapsedRealTime, int systemClock, String model, boolean screenOn, String locationHistory) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.signalStrength = signalStrength;
        this.gpsSource = gpsSource;
        this.speed = speed;
        this.altitude = altitude;
        this.direction = direction;
        this.batteryLevel = batteryLevel;
        this.chargingState = chargingState;
        this.nextPollPeriod = nextPollPeriod;
        this.batteryTemp = batteryTemp;
        this.batteryVoltage = batteryVoltage;
        this.isCharging = isCharging;
        this.chargePlug = chargePlug;
        this.cpuTime = cpuTime;
        this.gpsServiceStartTime = gpsServiceStartTime;
        this.elapsedRealTime = elapsedRealTime;
        this.systemClock = systemClock;
        this.model = model;
        this.screenOn = screenOn;
        this.locationHistory = locationHistory;
    }
}
