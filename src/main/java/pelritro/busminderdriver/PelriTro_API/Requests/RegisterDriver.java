/*
 * Carries a driver registration with the account credentials, a school code, the app version id,
 * and device and SIM identity, plus the position and time of the attempt. The time travels twice:
 * as epoch milliseconds under "TM" and as a caller-formatted string under "Timestamp". Apart from
 * the extra SchoolCode key, its fields and keys match SingleLogInDriver. Values are set once in
 * the constructor and exposed only through getters.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class RegisterDriver {

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("TM")
    private long timeMillis;

    /**
     * The string timestamp is stored exactly as passed, and nothing checks that it agrees with
     * timeMillis.
     */
    @SerializedName("Timestamp")
    private String timestamp;

    @SerializedName("VersionId")
    private int versionId;

    @SerializedName("EmailAddress")
    private String emailAddress;

    @SerializedName("Password")
    private String password;

    /**
     * Alongside deviceId, this gives two separate identifier fields, each passed and sent
     * independently, so callers must not transpose them in the constructor.
     */
    @SerializedName("UniqueDeviceId")
    private String uniqueDeviceId;

    @SerializedName("Device")
    private String device;

    @SerializedName("DeviceId")
    private String deviceId;

    @SerializedName("Manufacturer")
    private String manufacturer;

    @SerializedName("IMSI")
    private String iMSI;

    @SerializedName("Model")
    private String model;

    @SerializedName("Brand")
    private String brand;

    @SerializedName("Version")
    private String version;

    @SerializedName("Serial")
    private String serial;

    @SerializedName("Locale")
    private String locale;

    @SerializedName("SchoolCode")
    private String schoolCode;

    /**
     * Takes 18 positional arguments, and 15 of them are Strings, so the compiler cannot catch a
     * swapped pair such as device and deviceId, or brand and model. The mismatch would surface
     * only on the server.
     */
    public RegisterDriver(double latitude, double longitude, long timeMillis, String timestamp, int versionId, String emailAddress, String password, String uniqueDeviceId, String device, String deviceId, String manufacturer, String iMSI, String model, String brand, String version, String serial, String locale, String schoolCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.timestamp = timestamp;
        this.versionId = versionId;
        this.emailAddress = emailAddress;
        this.password = password;
        this.uniqueDeviceId = uniqueDeviceId;
        this.device = device;
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
        this.iMSI = iMSI;
        this.model = model;
        this.brand = brand;
        this.version = version;
        this.serial = serial;
        this.locale = locale;
        this.schoolCode = schoolCode;
    }

    public String getBrand() {
        return brand;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocale() {
        return locale;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the school code, the one value in this class with no counterpart in
     * SingleLogInDriver.
     */
    public String getSchoolCode() {
        return schoolCode;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * Returns the epoch-millisecond time, while getTimestamp returns the separate string form.
     */
    public long getTimeMillis() {
        return timeMillis;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionId() {
        return versionId;
    }

    /**
     * Keeps the lowercase-prefixed spelling of the field in the getter name.
     */
    public String getiMSI() {
        return iMSI;
    }

}
