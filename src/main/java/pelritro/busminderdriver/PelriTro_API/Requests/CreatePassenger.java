package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * studentId is a String here, unlike the int ids in other requests.
 */
public class CreatePassenger {

    @JsonKey(value = "Username")
    private String username;

    @JsonKey(value = "Password")
    private String password;

    @JsonKey(value = "StudentId")
    private String studentId;

    @JsonKey(value = "Name")
    private String name;

    @JsonKey(value = "TagNumber")
    private String tagNumber;

    @JsonKey(value = "BusPass")
    private String busPass;

    @JsonKey(value = "TripsRemaining")
    private int tripsRemaining;

    @JsonKey(value = "PinNumber")
    private String pinNumber;

    /**
     * Only tagNumber is upper-cased, so it must be non-null. The other strings are sent as given.
     */
    public CreatePassenger(String username, String password, String studentId, String name, String tagNumber, String busPass, int tripsRemaining, String pinNumber){
        this.username = username;
        this.password = password;
        this.studentId = studentId;
        this.name = name;
        this.tagNumber = tagNumber.toUpperCase();
        this.busPass = busPass;
        this.tripsRemaining = tripsRemaining;
        this.pinNumber = pinNumber;
    }
}
