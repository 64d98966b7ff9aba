package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Driver log-in result: auth keys, ids, the trip, shift and prompt lists, and one boolean per
 * screen or feature toggle.
 */
public class LogInDriverResponse {

    @b_2("BusAuthKey")
    private String busAuthKey;

    @b_2("C2GAuthData")
    private C2GAuthData[] c2GAuthData;

    @b_2("ClearDriverCardTimeout")
    private int clearDriverCardTimeout;

    @b_2("DriverAppModeId")
    private int driverAppModeId;

    @b_2("DriverAuthKey")
    private String driverAuthKey;

    @b_2("DriverId")
    private int driverId;

    @b_2("Prompts")
    private SchoolPrompt[] prompts;

    @b_2("Result")
    private ApiResult result;

    @b_2("Shifts")
    private Shift[] shifts;

    @b_2("ShowAbsent")
    private boolean showAbsent;

    @b_2("ShowAllStudents")
    private boolean showAllStudents;

    @b_2("ShowAllocated")
    private boolean showAllocated;

    @b_2("ShowBehaviour")
    private boolean showBehaviour;

    @b_2("ShowDetails")
    private boolean showDetails;

    @b_2("ShowEmergency")
    private boolean showEmergency;

    @b_2("ShowMedical")
    private boolean showMedical;

    @b_2("ShowNextStop")
    private boolean showNextStop;

    @b_2("ShowRoute")
    private boolean showRoute;

    @b_2("ShowScan")
    private boolean showScan;

    @b_2("Trips")
    private Trip[] trips;

    /**
     * Array getters below hand back the held arrays directly; a caller that edits an element edits
     * this response.
     */
    public String getBusAuthKey() { return busAuthKey; }

    public C2GAuthData[] getC2GAuthData() { return c2GAuthData; }

    public int getClearDriverCardTimeout() { return clearDriverCardTimeout; }

    public int getDriverAppModeId() { return driverAppModeId; }

    public String getDriverAuthKey() { return driverAuthKey; }

    public int getDriverId() { return driverId; }

    public SchoolPrompt[] getPrompts() { return prompts; }

    public ApiResult getResult() { return result; }

    public Shift[] getShifts() { return shifts; }

    public boolean getShowAbsent() { return showAbsent; }

    public boolean getShowAllStudents() { return showAllStudents; }

    public boolean getShowAllocated() { return showAllocated; }

    public boolean getShowBehaviour() { return showBehaviour; }

    public boolean getShowDetails() { return showDetails; }

    public boolean getShowEmergency() { return showEmergency; }

    public boolean getShowMedical() { return showMedical; }

    public boolean getShowNextStop() { return showNextStop; }

    public boolean getShowRoute() { return showRoute; }

    public boolean getShowScan() { return showScan; }

    public Trip[] getTrips() { return trips; }
}
