/*
 * Records one custom logged action (an action id, a message, a position, a time and a student id)
 * under short Gson keys. Only the coordinates can change after construction.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LogCustomAction {
    @SerializedName("TM")
    private long timeMillis;

    @SerializedName("LA")
    private int logActionId;

    @SerializedName("MSG")
    private String message;

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("SI")
    private int studentId;

    public LogCustomAction(long timeMillis, int logActionId, String message, double latitude, double longitude, int studentId) {
        this.timeMillis = timeMillis;
        this.logActionId = logActionId;
        this.message = message;
        this.latitude = latitude;
        this.longitude = longitude;
        this.studentId = studentId;
    }

    /**
     * Together with setLongitude, this lets a caller build the record first and fill in the
     * position afterwards, for example once a fix is available.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
