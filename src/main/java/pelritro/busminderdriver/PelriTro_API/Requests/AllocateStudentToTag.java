/*
 * Request body linking a tag number to a student id under the short keys TN and SI.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class AllocateStudentToTag {

    /**
     * The constructor and the setter upper-case the tag, so it is always stored in upper case. A
     * null tag throws NullPointerException at either point.
     */
    @SerializedName(value = "TN")
    private String tagNumber = "";

    /**
     * This -1 default is always overwritten, because the only constructor assigns the field.
     */
    @SerializedName(value = "SI")
    private int studentId = -1;

    public AllocateStudentToTag(String tagNumber, int studentId) {
        this.tagNumber = tagNumber.toUpperCase();
        this.studentId = studentId;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getTagNumber() {
        return tagNumber.toUpperCase();
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber.toUpperCase();
    }
}
