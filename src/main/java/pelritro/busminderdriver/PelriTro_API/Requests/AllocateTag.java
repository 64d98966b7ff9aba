/*
 * Request body reporting a tag number at a position and time for a trip, under two-letter keys.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class AllocateTag {

    @SerializedName(value = "LT")
    private double latitude;

    @SerializedName(value = "LG")
    private double longitude;

    @SerializedName(value = "TM")
    private long timeMillis;

    @SerializedName(value = "TN")
    private String tagNumber;

    @SerializedName(value = "TI")
    private int tripId;

    public AllocateTag(double latitude, double longitude, long timeMillis, String tagNumber, int tripId){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        // The tag is upper-cased here, so a null tag throws NullPointerException before the object
        // exists.
        this.tagNumber = tagNumber.toUpperCase();
        this.tripId = tripId;
    }
}
