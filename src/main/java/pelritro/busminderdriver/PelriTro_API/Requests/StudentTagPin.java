package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

/**
 * Same fields as StudentTag, but identifies the student by PIN under "PN".
 */
public class StudentTagPin {

    @JsonName("LT")
    private double latitude;

    @JsonName("LG")
    private double longitude;
    @JsonName("TM")
    private long timeMillis;

    @JsonName("PN")
    private String pinNumber;

    @JsonName("GP")
    private int gpsSource;

    @JsonName("TS")
    private int tagSource;

    public StudentTagPin(double latitude,
                        double longitude,
                        long timeMillis,
                        String pinNumber,int gpsSource,int tagSource) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        // Unlike the tag number in StudentTag, the PIN is stored exactly as given, with no case
        // change.
        this.pinNumber = pinNumber;
        this.gpsSource = gpsSource;
        this.tagSource = tagSource;

    }
}
