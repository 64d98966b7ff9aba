/*
 * Holds the server's reply to a student tag: the student's name and image address, onboard state
 * and count, driver and run log ids, any alerts and the shared ApiResult status. Gson fills the
 * private fields from the JSON keys named in each @SerializedName, and the getters only read them
 * back.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class StudentTagResponse {

    @SerializedName("DriverId")
    private int driverId;
    public int getDriverId() {
        return driverId;
    }

    @SerializedName("Onboard")
    private boolean onboard;
    public boolean getOnboard() {
        return onboard;
    }

    @SerializedName("DriverTag")
    private boolean driverTag;
    public boolean getDriverTag() {
        return driverTag;
    }

    @SerializedName("OnboardCount")
    private int onboardCount;
    public int getOnboardCount() {
        return onboardCount;
    }

    @SerializedName("RunLogId")
    private int runLogId;
    public int getRunLogId() {
        return runLogId;
    }

    @SerializedName("Result")
    private ApiResult result;
    public ApiResult getResult() {
        return result;
    }

    /**
     * When the reply has no "Alerts" key, Gson leaves this as null rather than an empty array, so
     * callers must check before looping over it.
     */
    @SerializedName("Alerts")
    private Alert[] alerts;
    public Alert[] getAlerts() {
        return alerts;
    }

    @SerializedName("StudentName")
    private String studentName;
    public String getStudentName() {
        return studentName;
    }

    @SerializedName("ImageUrl")
    private String imageUrl;
    public String getImageUrl() {
        return imageUrl;
    }
}
