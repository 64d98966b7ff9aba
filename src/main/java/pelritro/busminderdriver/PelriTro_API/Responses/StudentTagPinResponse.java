package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Result of a tag or PIN lookup. It can carry one student's name and tag, or several candidates in
 * students.
 */
public class StudentTagPinResponse {

    @b_2("OnboardCount")
    private int onboardCount;

    @b_2("Result")
    private ApiResult result;

    @b_2("StudentName")
    private String studentName;

    @b_2("Students")
    private StudentPin[] students;

    @b_2("TagNumber")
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
     * Uppercased on every read, and throws NullPointerException when tagNumber was never assigned.
     */
    public String getTagNumber() {
        return tagNumber.toUpperCase();
    }
}
