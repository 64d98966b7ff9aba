/*
 * Request body that creates a student at a reported position and time. LT, LG and TM carry the
 * coordinates and the time in milliseconds; the other fields use PascalCase keys.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class CreateStudent {

    @SerializedName(value = "LT")
    private double latitude;

    @SerializedName(value = "LG")
    private double longitude;

    @SerializedName(value = "TM")
    private long timeMillis;

    @SerializedName(value = "StudentId")
    private String studentId;

    @SerializedName(value = "Name")
    private String name;

    @SerializedName(value = "TagNumber")
    private String tagNumber;

    public CreateStudent(double latitude, double longitude, long timeMillis, String studentId, String name, String tagNumber){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.studentId = studentId;
        this.name = name;
        // The tag is upper-cased, so it must be non-null.
        this.tagNumber = tagNumber.toUpperCase();
    }
}
