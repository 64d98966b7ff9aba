package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

/**
 * Mirrors RegisterDriver without SchoolCode. Neither class extends the other, so a change to a
 * field or code must be made in both.
 */
public class SingleLogInDriver {

    @b_2("LT")
    private double latitude;

    @b_2("LG")
    private double longitude;

    @b_2("TM")
    private long timeMillis;

    /**
     * Carries the time both as text here and as milliseconds under TM.
     */
    @b_2("Timestamp")
    private String timestamp;

    @b_2("VersionId")
    private int versionId;

    @b_2("EmailAddress")
    private String emailAddress;

    @b_2("Password")
    private String password;

    @b_2("UniqueDeviceId")
    private String uniqueDeviceId;

    @b_2("Device")
    private String device;

    @b_2("DeviceId")
    private String deviceId;

    @b_2("Manufacturer")
    private String manufacturer;

    @b_2("IMSI")
    private String iMSI;

    @b_2("Model")
    private String model;

    @b_2("Brand")
    private String brand;

    @b_2("Version")
    private String version;

    @b_2("Serial")
    private String serial;

    @b_2("Locale")
    private String locale;

    /**
     * Twelve String parameters follow versionId in a row, so a swapped pair still compiles. Follow
     * the field order.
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
     * Leaves every String null and every number zero. With no setters, those values cannot change
     * afterwards, so an instance built this way only ever carries defaults.
     */
    public SingleLogInDriver() {
    }

}
