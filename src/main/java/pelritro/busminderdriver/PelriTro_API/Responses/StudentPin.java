/*
 * One student entry inside a StudentTagPinResponse, holding an id, name, tag number and student
 * number; getTagNumber upper-cases the tag on every read.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class StudentPin {
    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("TagNumber")
    private String tagNumber;

    @SerializedName("StudentNumber")
    private String studentNumber;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public String getTagNumber() {
        return tagNumber.toUpperCase();
    }
}
