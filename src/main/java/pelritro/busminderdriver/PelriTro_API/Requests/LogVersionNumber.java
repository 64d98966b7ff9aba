package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

public class LogVersionNumber {

    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    @b_2("TM")
    private long timeMillis;

    @b_2("A")
    private String application;

    @b_2("V")
    private String versionNumber;

    @b_2("APN")
    private String APN;

    @b_2("IMSI")
    private String IMSI;

    @b_2("ICCID")
    private String ICCID;

    @b_2("Serial")
    private String Serial;

    @b_2("IMEI")
    private String IMEI;

    public LogVersionNumber(double latitude, double longitude, long timeMillis, String application, String versionNumber, String APN, String IMSI, String ICCID, String serial, String IMEI) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.application = application;
        this.versionNumber = versionNumber;
        this.APN = APN;
        this.IMSI = IMSI;
        this.ICCID = ICCID;
        // The field Serial and the parameter serial differ only in case, so no this. is needed.
        // Naming the parameter Serial would turn this into a self-assignment.
        Serial = serial;
        this.IMEI = IMEI;
    }
}
