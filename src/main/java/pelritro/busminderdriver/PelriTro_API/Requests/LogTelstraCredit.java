package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

public class LogTelstraCredit {

    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    @b_2("TM")
    private long timeMillis;

    @b_2("H")
    private String hTML;

    /**
     * Position, time and text are all fixed here, and the class has no getters or setters.
     */
    public LogTelstraCredit(double latitude, double longitude, long timeMillis, String hTML) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;

        this.hTML = hTML;
    }
}
