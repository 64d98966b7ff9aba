/*
 * Maps a fixed tag's id, number and school id from the server.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class FixedTag {
    @SerializedName("FixedTagId")
    private int fixedTagId;
    @SerializedName("TagNumber")
    private String tagNumber;
    @SerializedName("SchoolId")
    private int schoolId;

    public int getFixedTagId() {
        return this.fixedTagId;
    }

    public int getSchoolId() {
        return this.schoolId;
    }

    /**
     * The value is converted to upper case on every read, so comparisons should use upper case. A
     * tag number absent from the JSON makes this call throw NullPointerException.
     */
    public String getTagNumber() {
        return this.tagNumber.toUpperCase();
    }
}
