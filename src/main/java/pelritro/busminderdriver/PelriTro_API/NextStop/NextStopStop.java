package pelritro.busminderdriver.PelriTro_API.NextStop;

import com.google.gson.annotations.SerializedName;

/**
 * A stop of the trip as the next-stop display gets it, with the students who leave there.
 */
public class NextStopStop {

    @SerializedName(value = "Id")
    private int id;

    @SerializedName(value = "Name")
    private String name;

    @SerializedName(value = "Address")
    private String address;

    @SerializedName(value = "Latitude")
    private double latitude;

    @SerializedName(value = "Longitude")
    private double longitude;

    @SerializedName(value = "Students")
    public NextStopStudent[] students;

    public NextStopStop(int id, String name, String address, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
