package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

/**
 * Uses the same annotation codes as LogLateReason, with the message built differently.
 */
public class LogCustomAction {
    @b_2("TM")
    private long timeMillis;

    @b_2("LA")
    private int logActionId;

    @b_2("MSG")
    private String message;

    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    @b_2("SI")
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
     * Only the position can change after construction. The other fields keep the values the
     * constructor set.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
