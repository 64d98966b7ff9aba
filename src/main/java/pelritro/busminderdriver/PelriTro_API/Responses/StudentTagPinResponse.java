/*
 * Reply bound by Gson that carries a Result block, an onboard count, a student name, a tag number
 * and an array of StudentPin entries, each exposed through its own getter.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class StudentTagPinResponse {

    @SerializedName("OnboardCount")
    private int onboardCount;

    @SerializedName("Result")
    private ApiResult result;

    @SerializedName("StudentName")
    private String studentName;

    @SerializedName("Students")
    private StudentPin[] students;

    @SerializedName("TagNumber")
    private String tagNumber;

    public int getOnboardCount() {
        return onboardCount;
    }

    public ApiResult getResult() {
        return result;
    }

    public String getStudentName() {
        return studentName;
    }

    public StudentPin[] getStudents() {
        return students;
    }

    /**
     * Upper-cased on read, as StudentPin.getTagNumber is.
     */
    public String getTagNumber() {
        return tagNumber.toUpperCase();
    }
}
