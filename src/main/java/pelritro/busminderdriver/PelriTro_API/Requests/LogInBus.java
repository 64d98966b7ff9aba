package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

/**
 * Field values are fixed at construction, and the getters return them unchanged, including the
 * password as given.
 */
public class LogInBus {
    @b_2("BusRegistration")
    private String busRegistration;

    @b_2("Password")
    private String password;

    @b_2("Latitude")
    private double latitude;

    @b_2("Longitude")
    private double longitude;

    @b_2("Manufacturer")
    private String manufacturer;

    /**
     * Field names keep a lowercase first letter before the acronym, which is why the getters read
     * getiMSI and getiCCID.
     */
    @b_2("IMSI")
    private String iMSI;

    @b_2("Model")
    private String model;

    @b_2("Brand")
    private String brand;

    @b_2("Device")
    private String device;

    @b_2("Version")
    private String version;

    @b_2("Serial")
    private String serial;

    @b_2("DeviceId")
    private String deviceId;

    @b_2("Locale")
    private String locale;

    @b_2("ICCID")
    private String iCCID;

    /**
     * Apart from latitude and longitude, every parameter is a String, so swapping two string
     * arguments compiles silently. Keep the order of the field declarations.
     */
    public LogInBus(String busRegistration, String password, double latitude, double longitude, String manufacturer, String iMSI, String model, String brand, String device, String version, String serial, String deviceId, String locale, String iCCID) {
        this.busRegistration = busRegistration;
        this.password = password;
        this.latitude = latitude;
        this.longitude = longitude;
        this.manufacturer = manufacturer;
        this.iMSI = iMSI;
        this.model = model;
        this.brand = brand;
        this.device = device;
        this.version = version;
        this.serial = serial;
        this.deviceId = deviceId;
        this.locale = locale;
        this.iCCID = iCCID;
    }

    public String getBrand() {
        return brand;
    }

    public String getBusRegistration() {
        return busRegistration;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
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

    public String getVersion() {
        return version;
    }

    public String getiCCID() {
        return iCCID;
    }

    public String getiMSI() {
        return iMSI;
    }
}
