/*
 * Gson fills this read-only holder from a driver log-in reply: driver and bus auth keys, driver
 * and mode ids, a card-clearing timeout, nested arrays of C2GAuthData, prompts, shifts and trips,
 * and a set of Show flags. Each getter returns its field unchanged, so callers see exactly what
 * the reply carried.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class LogInDriverResponse {

    /**
     * Kept separate from driverAuthKey; the reply carries both keys, and neither one is derived
     * from the other here.
     */
    @SerializedName("BusAuthKey")
    private String busAuthKey;

    @SerializedName("C2GAuthData")
    private C2GAuthData[] c2GAuthData;

    /**
     * Raw int from the reply; this class does no unit conversion on it.
     */
    @SerializedName("ClearDriverCardTimeout")
    private int clearDriverCardTimeout;

    @SerializedName("DriverAppModeId")
    private int driverAppModeId;

    @SerializedName("DriverAuthKey")
    private String driverAuthKey;

    @SerializedName("DriverId")
    private int driverId;

    /**
     * Each element is a SchoolPrompt; like every array field here, it is null rather than empty
     * when its key is missing.
     */
    @SerializedName("Prompts")
    private SchoolPrompt[] prompts;

    @SerializedName("Result")
    private ApiResult result;

    @SerializedName("Shifts")
    private Shift[] shifts;

    /**
     * The Show flags from here down default to false when their key is absent, so an omitted flag
     * reads the same as an explicit false.
     */
    @SerializedName("ShowAbsent")
    private boolean showAbsent;

    @SerializedName("ShowAllStudents")
    private boolean showAllStudents;

    @SerializedName("ShowAllocated")
    private boolean showAllocated;

    @SerializedName("ShowBehaviour")
    private boolean showBehaviour;

    @SerializedName("ShowDetails")
    private boolean showDetails;

    @SerializedName("ShowEmergency")
    private boolean showEmergency;

    @SerializedName("ShowMedical")
    private boolean showMedical;

    @SerializedName("ShowNextStop")
    private boolean showNextStop;

    @SerializedName("ShowRoute")
    private boolean showRoute;

    @SerializedName("ShowScan")
    private boolean showScan;

    @SerializedName("Trips")
    private Trip[] trips;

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
