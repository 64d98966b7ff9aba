/*
 * Request body for a boarding event, built once by the constructor with no setters: GPS position,
 * time in milliseconds, an integer id sent under SID, and integer source codes for the GPS fix and
 * the tag reading.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class StudentBoard {

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;
    @SerializedName("TM")
    private long timeMillis;

    /**
     * Despite the Java name, the value travels as an int under SID, not as a tag string like
     * StudentTag's TN.
     */
    @SerializedName("SID")
    private int tagNumber;

    @SerializedName("GP")
    private int gpsSource;

    @SerializedName("TS")
    private int tagSource;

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
