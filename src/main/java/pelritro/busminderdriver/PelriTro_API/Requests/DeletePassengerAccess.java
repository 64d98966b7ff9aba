package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * All four identifying values are sent unchanged, with no case folding or trimming.
 */
public class DeletePassengerAccess {

    @JsonKey(value = "Username")
    private String username;

    @JsonKey(value = "Password")
    private String password;

    @JsonKey(value = "StudentId")
    private String studentId;

    @JsonKey(value = "EmailAddress")
    private String emailAddress;

    public DeletePassengerAccess(String username, String password, String studentId, String emailAddress){
        this.username = username;
        this.password = password;
        this.studentId = studentId;
        this.emailAddress = emailAddress;
    }
}
