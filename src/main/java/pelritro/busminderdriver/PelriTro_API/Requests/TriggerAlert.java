package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

@SuppressWarnings("unused")
public class TriggerAlert {

	@JsonName("LT")
	private double latitude;

	@JsonName("LG")
	private double longitude;

	@JsonName("TM")
	private long timeMillis;

	@JsonName("ID")
	private int alertId;

	/**
	 * The id argument is sent as alertId under the key "ID", with position and time.
	 */
	public TriggerAlert(double latitude, double longitude, long timeMillis, int id)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		alertId = id;
	}
}
