/*
 * Request body that sets up access for a student. It carries credentials, student id, name, email
 * address and a flag asking for a confirmation email. Every value is stored exactly as passed to
 * the constructor, with no upper-casing of any field, and nothing can change it afterwards.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class CreatePassengerAccess {

    @SerializedName(value = "Username")
    private String username;

    @SerializedName(value = "Password")
    private String password;

    @SerializedName(value = "StudentId")
    private String studentId;

    @SerializedName(value = "Name")
    private String name;

    @SerializedName(value = "EmailAddress")
    private String emailAddress;

    @SerializedName(value = "SendConfirmationEmail")
    private boolean sendConfirmationEmail;

    public CreatePassengerAccess(String username, String password, String studentId, String name, String emailAddress, boolean sendConfirmationEmail){
        this.username = username;
        this.password = password;
        this.studentId = studentId;
        this.name = name;
        this.emailAddress = emailAddress;
        this.sendConfirmationEmail = sendConfirmationEmail;
    }
}
