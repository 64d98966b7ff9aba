/*
 * Holds the server's reply to a driver tag read, as Gson maps it. It contains the API result,
 * driver id, shifts, trips, prompts, authorisation data and a set of show flags. It only stores
 * and returns values. Array getters return the stored arrays themselves, not copies, so a change
 * made by one caller is seen by every later caller.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class DriverTagResponse  {

	/**
	 * No field has an initialiser, so a key missing from the JSON leaves the arrays and the result
	 * null, the numbers zero and the flags false.
	 */
	@SerializedName("C2GAuthData")
	private C2GAuthData[] c2GAuthData;
	@SerializedName("ClearDriverCardTimeout")
	private int clearDriverCardTimeout;
	@SerializedName("DriverId")
	private int driverId;
	@SerializedName("Prompts")
	private SchoolPrompt[] prompts;
	@SerializedName("Result")
	private ApiResult result;
	@SerializedName("Shifts")
	private Shift[] shifts;
	@SerializedName("ShowAbsent")
	private boolean showAbsent;
	@SerializedName("ShowAllocated")
	private boolean showAllocated;
	@SerializedName("ShowAllStudents")
	private boolean showAllStudents;
	@SerializedName("ShowBehaviour")
	private boolean showBehaviour;
	@SerializedName("ShowEmergency")
	private boolean showEmergency;
	@SerializedName("ShowNextStop")
	private boolean showNextStop;
	@SerializedName("ShowDetails")
	private boolean showDetails;
	@SerializedName("ShowMedical")
	private boolean showMedical;
	@SerializedName("ShowRoute")
	private boolean showRoute;
	@SerializedName("ShowScan")
	private boolean showScan;
	@SerializedName("Trips")
	private Trip[] trips;

	public C2GAuthData[] getC2GAuthData() {
		return this.c2GAuthData;
	}

	public int getClearDriverCardTimeout() {
		return this.clearDriverCardTimeout;
	}
	public int getDriverId() {
		return this.driverId;
	}
	public SchoolPrompt[] getPrompts() {
		return this.prompts;
	}
	public ApiResult getResult() {
		return this.result;
	}
	public Shift[] getShifts() {
		return this.shifts;
	}
	public boolean getShowAbsent() {
		return this.showAbsent;
	}
	public boolean getShowAllocated() {
		return this.showAllocated;
	}
    public boolean getShowAllStudents() {
        return this.showAllStudents;
    }
    public boolean getShowBehaviour() {
		return this.showBehaviour;
	}
	public boolean getShowEmergency() {
		return this.showEmergency;
	}
	public boolean getShowNextStop() {
		return this.showNextStop;
	}
	public boolean getShowDetails() {
		return this.showDetails;
	}
	public boolean getShowMedical() {
		return this.showMedical;
	}
	public boolean getShowRoute() {
		return this.showRoute;
	}
	public boolean getShowScan() {
		return this.showScan;
	}
	public Trip[] getTrips() {
		return this.trips;
	}

}
