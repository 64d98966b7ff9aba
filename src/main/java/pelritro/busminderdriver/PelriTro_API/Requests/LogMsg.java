package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

public class LogMsg {

    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    @b_2("TM")
    private long timeMillis;

    @b_2("L")
    private String message;

    /**
     * T is a String here but an int in LogMileageFuel, so the same code does not imply the same
     * type.
     */
    @b_2("T")
    private String type;

    @b_2("S")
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
