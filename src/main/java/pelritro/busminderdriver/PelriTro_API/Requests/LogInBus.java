/*
 * Carries a bus login to the server: the bus registration and password, the current coordinates,
 * and device and SIM identity strings, each under a PascalCase Gson key. Every value is fixed by
 * the constructor and exposed through read-only getters. There are no setters, so a different
 * login requires a new instance.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LogInBus {
    @SerializedName("BusRegistration")
    private String busRegistration;

    @SerializedName("Password")
    private String password;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    @SerializedName("Manufacturer")
    private String manufacturer;

    @SerializedName("IMSI")
    private String iMSI;

    @SerializedName("Model")
    private String model;

    @SerializedName("Brand")
    private String brand;

    @SerializedName("Device")
    private String device;

    @SerializedName("Version")
    private String version;

    @SerializedName("Serial")
    private String serial;

    @SerializedName("DeviceId")
    private String deviceId;

    @SerializedName("Locale")
    private String locale;

    @SerializedName("ICCID")
    private String iCCID;

    /**
     * Twelve of the fourteen parameters are Strings passed positionally, so the compiler cannot
     * catch swapped identity values such as serial and deviceId. The mistake would show up only in
     * what the server receives.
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

    /**
     * The getter names keep the field spelling with the lowercase prefix, so getiCCID and getiMSI
     * are the names callers must use.
     */
    public String getiCCID() {
        return iCCID;
    }

    public String getiMSI() {
        return iMSI;
    }
}
