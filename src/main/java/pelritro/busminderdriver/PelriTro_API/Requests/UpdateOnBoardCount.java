package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

/**
 * Reports an on-board count with position and time; count is sent with no range check.
 */
@SuppressWarnings("unused")
public class UpdateOnBoardCount {
	@JsonName("LT")
	private double latitude;

	@JsonName("LG")
	private double longitude;

	@JsonName("TM")
	private long timeMillis;

	@JsonName("C")
	private int count;

	public UpdateOnBoardCount(double latitude, double longitude, long timeMillis, int count)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		this.count = count;
	}
}
