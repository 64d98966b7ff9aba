package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A contact of a student, shown on the student's detail screen with a button that calls them.
 */
public class StudentAccess implements Serializable {

    @SerializedName("Name")
    private String name;

    @SerializedName("EmailAddress")
    private String emailAddress;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
