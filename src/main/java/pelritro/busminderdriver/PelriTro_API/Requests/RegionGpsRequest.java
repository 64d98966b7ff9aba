package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

public class RegionGpsRequest {
    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    @b_2("GTS")
    private long generatedTimeStamp;

    /**
     * Speeds, bearing, region values, poll interval and direction form one run of int parameters,
     * so only position keeps them apart.
     */
    @b_2("SP")
    private int currentSpeed;

    @b_2("AVSP")
    private int averageSpeed;

    @b_2("MINSP")
    private int minSpeed;

    @b_2("MAXSP")
    private int maxSpeed;

    /**
     * Bearing and direction are separate fields with separate codes, BR and DI. Filling one does
     * not fill the other.
     */
    @b_2("BR")
    private int bearing;

    @b_2("RID")
    private int regionId;

    @b_2("RETID")
    private int regionEntryType;

    @b_2("PI")
    private int pollInterval;

    @b_2("DI")
    private int direction;

    // vehicleReg is accepted but not stored
    public RegionGpsRequest(double latitude, double longitude, long generatedTimeStamp, String vehicleReg, int currentSpeed, int averageSpeed, int minSpeed, int maxSpeed, int bearing, int regionId, int regionEntryType, int pollInterval, int direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.generatedTimeStamp = generatedTimeStamp;
        this.currentSpeed = currentSpeed;
        this.averageSpeed = averageSpeed;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.bearing = bearing;
        this.regionId = regionId;
        this.regionEntryType = regionEntryType;
        this.pollInterval = pollInterval;
        this.direction = direction;
    }
}
