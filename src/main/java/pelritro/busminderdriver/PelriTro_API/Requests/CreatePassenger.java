/*
 * Request body that creates a passenger record. It carries credentials, student id and name, the
 * tag, bus pass text, trips remaining and a PIN, all under PascalCase keys and set only by the
 * constructor.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class CreatePassenger {

    @SerializedName(value = "Username")
    private String username;

    @SerializedName(value = "Password")
    private String password;

    @SerializedName(value = "StudentId")
    private String studentId;

    @SerializedName(value = "Name")
    private String name;

    @SerializedName(value = "TagNumber")
    private String tagNumber;

    @SerializedName(value = "BusPass")
    private String busPass;

    @SerializedName(value = "TripsRemaining")
    private int tripsRemaining;

    @SerializedName(value = "PinNumber")
    private String pinNumber;

    public CreatePassenger(String username, String password, String studentId, String name, String tagNumber, String busPass, int tripsRemaining, String pinNumber){
        this.username = username;
        this.password = password;
        this.studentId = studentId;
        this.name = name;
        // Only the tag is normalized to upper case; the other strings go out as given. A null tag
        // throws NullPointerException here.
        this.tagNumber = tagNumber.toUpperCase();
        this.busPass = busPass;
        this.tripsRemaining = tripsRemaining;
        this.pinNumber = pinNumber;
    }
}
