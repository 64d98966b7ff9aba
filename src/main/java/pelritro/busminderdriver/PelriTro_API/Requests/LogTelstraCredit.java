/*
 * Sends captured page text to the server along with the time and position at capture. The text is
 * stored as given under the key "H".
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LogTelstraCredit {

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("TM")
    private long timeMillis;

    @SerializedName("H")
    private String hTML;

    public LogTelstraCredit(double latitude, double longitude, long timeMillis, String hTML) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;

        this.hTML = hTML;
    }
}
