/*
 * Carries a driver login that uses the same credential, device-identity, position and time fields
 * as RegisterDriver, minus the school code, under the same JSON keys. It can be built fully
 * through the 17-argument constructor or empty through the no-arg constructor. There are no
 * setters, so an empty instance can only be populated by reflection-based code such as Gson
 * deserialization.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class SingleLogInDriver {

    @SerializedName("LT")
    private double latitude;

    @SerializedName("LG")
    private double longitude;

    @SerializedName("TM")
    private long timeMillis;

    @SerializedName("Timestamp")
    private String timestamp;

    @SerializedName("VersionId")
    private int versionId;

    @SerializedName("EmailAddress")
    private String emailAddress;

    @SerializedName("Password")
    private String password;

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

    /**
     * Sixteen of the 17 parameters are positional primitives or Strings, with 14 of them Strings,
     * so argument order must match the declaration exactly.
     */
    public SingleLogInDriver(double latitude, double longitude, long timeMillis, String timestamp, int versionId, String emailAddress, String password, String uniqueDeviceId, String device, String deviceId, String manufacturer, String iMSI, String model, String brand, String version, String serial, String locale) {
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

    public String getSerial() {
        return serial;
    }

    /**
     * Returns the epoch-millisecond time, independent of the string returned by getTimestamp.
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

    public String getiMSI() {
        return iMSI;
    }

    /**
     * Leaves every numeric field at 0 and every String at null. When such an instance is
     * serialized, the coordinates, TM and VersionId are sent as zeros, and under Gson defaults the
     * null string keys are omitted.
     */
    public SingleLogInDriver() {
    }

}
