package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

/**
 * Sends the application name and gCMId. gCMId is public, so it can still be changed after
 * construction.
 */
@SuppressWarnings("unused")
public class UpdateBusGCMId {

	@JsonName("LT")
	private double latitude;

	@JsonName("LG")
	private double longitude;

	@JsonName("TM")
	private long timeMillis;

	@JsonName("A")
	private String application;

	@JsonName("G")
	public String gCMId;

	public UpdateBusGCMId(double latitude,
						  double longitude,
						  long timeMillis,
						  String application, String gCMId)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		this.application = application;
		this.gCMId = gCMId;
	}
}
