/*
 * Request body for a PIN entry, shaped like StudentTag but sending a PIN string under PN in place
 * of the tag number.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class StudentTagPin {

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;
    @SerializedName("TM")
    private long timeMillis;

    @SerializedName("PN")
    private String pinNumber;

    @SerializedName("GP")
    private int gpsSource;

    @SerializedName("TS")
    private int tagSource;

    public StudentTagPin(double latitude,
                        double longitude,
                        long timeMillis,
                        String pinNumber,int gpsSource,int tagSource) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        // Stored as given: no upper-casing as StudentTag does for tags, and a null PIN is
        // accepted.
        this.pinNumber = pinNumber;
        this.gpsSource = gpsSource;
        this.tagSource = tagSource;

    }
}
