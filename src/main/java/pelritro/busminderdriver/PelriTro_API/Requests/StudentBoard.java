package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

/**
 * Boarding request that sends the tag as an int under "SID", whereas StudentTag sends it as a
 * string under "TN".
 */
public class StudentBoard {

    @JsonName("LT")
    private double latitude;

    @JsonName("LG")
    private double longitude;
    @JsonName("TM")
    private long timeMillis;

    @JsonName("SID")
    private int tagNumber;

    @JsonName("GP")
    private int gpsSource;

    @JsonName("TS")
    private int tagSource;

    /**
     * Stores every argument unchanged, with no range checks.
     */
    public StudentBoard(double latitude,
                     double longitude,
                     long timeMillis,
                  int tagNumber,int gpsSource,int tagSource) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.tagNumber = tagNumber;
        this.gpsSource = gpsSource;
        this.tagSource = tagSource;

    }
}
