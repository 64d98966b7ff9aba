/*
 * Reports an application's version string along with network and SIM identifiers (APN, IMSI,
 * ICCID, IMEI), a serial, the time and the position. Field names match the JSON keys except for
 * latitude, longitude, timeMillis, application and versionNumber, which use short keys. All values
 * are set only by the constructor.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LogVersionNumber {

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("TM")
    private long timeMillis;

    @SerializedName("A")
    private String application;

    @SerializedName("V")
    private String versionNumber;

    @SerializedName("APN")
    private String APN;

    @SerializedName("IMSI")
    private String IMSI;

    @SerializedName("ICCID")
    private String ICCID;

    @SerializedName("Serial")
    private String Serial;

    @SerializedName("IMEI")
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
        // The field is named Serial with a capital letter while the parameter is serial, so no
        // shadowing occurs here and the bare name already refers to the field.
        Serial = serial;
        this.IMEI = IMEI;
    }
}
