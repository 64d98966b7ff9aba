/*
 * Request body reporting progress at a trip stop: position and time, the trip stop id, a stop
 * update type id, a run trip stop time id, a bearing in whole units, a last-stop value and a
 * manifest update flag. The constructor assigns every field in parameter order, and nothing can
 * change them afterwards.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UpdateBusTripStop {

	@SerializedName("LT")
	private double latitude;

	@SerializedName("LG")
	private double longitude;

	@SerializedName("TM")
	private long timeMillis;

	@SerializedName("TS")
	private int tripStopId;

	@SerializedName("SUT")
	private int stopUpdateTypeId;

	@SerializedName("RTST")
	private int runTripStopTimeId;

	@SerializedName("B")
	private int bearing;

	/**
	 * Sent as a number under LS, not as a boolean.
	 */
	@SerializedName("LS")
	private int lastStop;

	@SerializedName("UM")
	private boolean updateManifest;

	public UpdateBusTripStop(double latitude,
							 double longitude,
							 long timeMillis,
							 int tripStopId,
							 int stopUpdateTypeId,
							 int runTripStopTimeId,
							 int bearing,
							 int lastStop,
							 boolean updateManifest)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		this.tripStopId = tripStopId;
		this.stopUpdateTypeId = stopUpdateTypeId;
		this.runTripStopTimeId = runTripStopTimeId;
		this.bearing = bearing;
		this.lastStop = lastStop;
		this.updateManifest = updateManifest;
	}
}
