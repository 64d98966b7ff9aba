package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Reply to a student tag. Its primitive fields read 0 or false when not set, so an unset count
 * looks the same as a real zero.
 */
public class StudentTagResponse {

    @b_2("DriverId")
    private int driverId;
    public int getDriverId() {
        return driverId;
    }

    @b_2("Onboard")
    private boolean onboard;
    public boolean getOnboard() {
        return onboard;
    }

    @b_2("DriverTag")
    private boolean driverTag;
    public boolean getDriverTag() {
        return driverTag;
    }

    @b_2("OnboardCount")
    private int onboardCount;
    public int getOnboardCount() {
        return onboardCount;
    }

    @b_2("RunLogId")
    private int runLogId;
    public int getRunLogId() {
        return runLogId;
    }

    @b_2("Result")
    private ApiResult result;
    public ApiResult getResult() {
        return result;
    }

    /**
     * Alerts has no initializer, so it is null unless assigned. Check it before iterating.
     */
    @b_2("Alerts")
    private Alert[] alerts;
    public Alert[] getAlerts() {
        return alerts;
    }

    @b_2("StudentName")
    private String studentName;
    public String getStudentName() {
        return studentName;
    }

    @b_2("ImageUrl")
    private String imageUrl;
    public String getImageUrl() {
        return imageUrl;
    }
}
