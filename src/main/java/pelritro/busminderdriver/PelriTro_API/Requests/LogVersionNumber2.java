package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

/**
 * Same fields, codes and constructor as LogVersionNumber. Neither class extends the other, so a
 * change to one must be copied to the other.
 */
public class LogVersionNumber2 {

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

    public LogVersionNumber2(double latitude, double longitude, long timeMillis, String application, String versionNumber, String APN, String IMSI, String ICCID, String serial, String IMEI) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.application = application;
        this.versionNumber = versionNumber;
        this.APN = APN;
        this.IMSI = IMSI;
        this.ICCID = ICCID;
        // Case alone separates the field from the parameter here too.
        Serial = serial;
        this.IMEI = IMEI;
    }
}
