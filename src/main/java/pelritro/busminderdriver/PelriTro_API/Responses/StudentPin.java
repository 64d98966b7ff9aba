package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

public class StudentPin {
    @b_2("Id")
    private int id;

    @b_2("Name")
    private String name;

    @b_2("TagNumber")
    private String tagNumber;

    @b_2("StudentNumber")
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

    /**
     * Returned uppercased for matching; throws NullPointerException when tagNumber is null.
     */
    public String getTagNumber() {
        return tagNumber.toUpperCase();
    }
}
