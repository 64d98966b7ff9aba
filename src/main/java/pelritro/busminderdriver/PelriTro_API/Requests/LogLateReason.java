package pelritro.busminderdriver.PelriTro_API.Requests;

import d7.k_2;

import e7.b_2;

/**
 * Same annotation codes as LogCustomAction.
 */
public class LogLateReason {

    @b_2("TM")
    private long timeMillis;

    @b_2("LA")
    private int logActionId;

    @b_2("MSG")
    public String lateReason;

    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    @b_2("SI")
    private int studentId;

    public LogLateReason(long timeMillis, int logActionId, LateReasonReq lateReasonReq, double latitude, double longitude, int studentId) {
        this.timeMillis = timeMillis;
        this.logActionId = logActionId;
        // the late reason request is sent as a serialized string in the message field
        this.lateReason = new k_2().g(lateReasonReq);
        this.latitude = latitude;
        this.longitude = longitude;
        this.studentId = studentId;
    }


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
