package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

/**
 * Snapshot of device and location state. Every field is set once in the constructor and there are
 * no setters or getters, so build a new instance for each report.
 */
public class KeepAlive {
    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    /**
     * Held as a long, unlike cpuTime, elapsedRealTime and systemClock below, which are ints.
     */
    @b_2("TM")
    private long timeMillis;

    @b_2("SS")
    private int signalStrength;

    @b_2("G")
    private int gpsSource;

    @b_2("S")
    private int speed;

    @b_2("A")
    private int altitude;

    @b_2("D")
    private int direction;

    @b_2("BL")
    private int batteryLevel;

    @b_2("CS")
    private int chargingState;

    @b_2("NP")
    private int nextPollPeriod;

    @b_2("BT")
    private int batteryTemp;

    @b_2("VT")
    private int batteryVoltage;

    @b_2("IC")
    private boolean isCharging;

    @b_2("CP")
    private int chargePlug;

    @b_2("CPU")
    private int cpuTime;

    @b_2("GPS")
    private String gpsServiceStartTime;

    @b_2("ERT")
    private int elapsedRealTime;

    @b_2("SC")
    private int systemClock;

    @b_2("MD")
    private String model;

    @b_2("SO")
    private boolean screenOn;

    @b_2("LH")
    private String locationHistory;

    /**
     * Many adjacent parameters share a type, so passing two ints or two booleans in the wrong
     * order still compiles. Match the order of the field declarations.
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
