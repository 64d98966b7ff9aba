/*
 * Request body that removes a student's access, identified by credentials, student id and email
 * address. It has the fields of CreatePassengerAccess minus the name and confirmation flag, and
 * stores every value as given.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class DeletePassengerAccess {

    @SerializedName(value = "Username")
    private String username;

    @SerializedName(value = "Password")
    private String password;

    @SerializedName(value = "StudentId")
    private String studentId;

    @SerializedName(value = "EmailAddress")
    private String emailAddress;

    public DeletePassengerAccess(String username, String password, String studentId, String emailAddress){
        this.username = username;
        this.password = password;
        this.studentId = studentId;
        this.emailAddress = emailAddress;
    }
}
