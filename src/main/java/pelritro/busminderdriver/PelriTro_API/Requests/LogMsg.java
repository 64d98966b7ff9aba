/*
 * Packages a free-form log line with its type, its source, the time and the device position for
 * sending as JSON. All three text fields are Strings passed through unchanged.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LogMsg {

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("TM")
    private long timeMillis;

    @SerializedName("L")
    private String message;

    @SerializedName("T")
    private String type;

    @SerializedName("S")
    private String source;

    public LogMsg(double latitude, double longitude, long timeMillis, String message, String type, String source) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.message = message;
        this.type = type;
        this.source = source;
    }
}
