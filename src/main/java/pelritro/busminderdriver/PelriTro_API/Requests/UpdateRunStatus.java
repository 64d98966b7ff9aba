package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

@SuppressWarnings("unused")
public class UpdateRunStatus {

	@JsonName("TM")
	private long timeMillis;

	@JsonName("OR")
	private boolean isOffRoute;

	@JsonName("LT")
	private double latitude;

	@JsonName("LG")
	private double longitude;

	/**
	 * Argument order differs from the other requests: time and the off-route flag come before
	 * latitude and longitude.
	 */
	public UpdateRunStatus(long timeMillis, boolean isOffRoute, double latitude, double longitude)
	{
		this.timeMillis = timeMillis;
		this.isOffRoute = isOffRoute;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
