package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

/**
 * Stop update request. Here "TS" carries the trip stop id, while in the tag requests the same key
 * carries the tag source, so keys are only unique within a class.
 */
@SuppressWarnings("unused")
public class UpdateBusTripStop {

	@JsonName("LT")
	private double latitude;

	@JsonName("LG")
	private double longitude;

	@JsonName("TM")
	private long timeMillis;

	@JsonName("TS")
	private int tripStopId;

	@JsonName("SUT")
	private int stopUpdateTypeId;

	@JsonName("RTST")
	private int runTripStopTimeId;

	@JsonName("B")
	private int bearing;

	@JsonName("LS")
	private int lastStop;

	@JsonName("UM")
	private boolean updateManifest;

	/**
	 * Six int parameters sit next to each other, so swapping two still compiles; check the order
	 * at call sites.
	 */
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
