package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * No argument is changed, so nulls and letter case reach the JSON exactly as passed. studentId is
 * a String.
 */
public class CreatePassengerAccess {

    @JsonKey(value = "Username")
    private String username;

    @JsonKey(value = "Password")
    private String password;

    @JsonKey(value = "StudentId")
    private String studentId;

    @JsonKey(value = "Name")
    private String name;

    @JsonKey(value = "EmailAddress")
    private String emailAddress;

    @JsonKey(value = "SendConfirmationEmail")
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
