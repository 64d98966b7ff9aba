/*
 * Sends a late-reason record over the same key layout as LogCustomAction (TM, LA, MSG, LT, LG and
 * SI). Instead of a plain message, the "MSG" property holds a whole LateReasonReq encoded as JSON
 * text. The server therefore receives a JSON string nested inside a JSON object, which it must
 * decode a second time.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class LogLateReason {

    @SerializedName("TM")
    private long timeMillis;

    @SerializedName("LA")
    private int logActionId;

    @SerializedName("MSG")
    public String lateReason;

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("SI")
    private int studentId;

    /**
     * The nested JSON is produced once, here, so later changes to the passed LateReasonReq are not
     * reflected. Passing null makes Gson's toJson return the text "null" rather than throwing.
     */
    public LogLateReason(long timeMillis, int logActionId, LateReasonReq lateReasonReq, double latitude, double longitude, int studentId) {
        this.timeMillis = timeMillis;
        this.logActionId = logActionId;
        // the late reason request is sent as a serialized string in the message field
        this.lateReason = new Gson().toJson(lateReasonReq);
        this.latitude = latitude;
        this.longitude = longitude;
        this.studentId = studentId;
    }


    /**
     * Like setLongitude, this allows the position to be supplied after construction, while the
     * other fields stay fixed.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
