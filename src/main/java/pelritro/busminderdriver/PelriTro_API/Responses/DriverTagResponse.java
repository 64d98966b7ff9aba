package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonField;

/**
 * Reply to a driver tag, carrying trips, shifts, prompts and the display flags. The array fields
 * have no default value, so readers should allow for null. The getters hand out the stored arrays
 * themselves, not copies.
 */
public class DriverTagResponse  {

	@JsonField("C2GAuthData")
	private C2GAuthData[] c2GAuthData;
	@JsonField("ClearDriverCardTimeout")
	private int clearDriverCardTimeout;
	@JsonField("DriverId")
	private int driverId;
	@JsonField("Prompts")
	private SchoolPrompt[] prompts;
	@JsonField("Result")
	private ApiResult result;
	@JsonField("Shifts")
	private Shift[] shifts;
	@JsonField("ShowAbsent")
	private boolean showAbsent;
	@JsonField("ShowAllocated")
	private boolean showAllocated;
	@JsonField("ShowAllStudents")
	private boolean showAllStudents;
	@JsonField("ShowBehaviour")
	private boolean showBehaviour;
	@JsonField("ShowEmergency")
	private boolean showEmergency;
	@JsonField("ShowNextStop")
	private boolean showNextStop;
	@JsonField("ShowDetails")
	private boolean showDetails;
	@JsonField("ShowMedical")
	private boolean showMedical;
	@JsonField("ShowRoute")
	private boolean showRoute;
	@JsonField("ShowScan")
	private boolean showScan;
	@JsonField("Trips")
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
