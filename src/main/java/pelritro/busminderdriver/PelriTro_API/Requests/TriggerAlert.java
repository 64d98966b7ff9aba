/*
 * Request body for an alert event: position, time in milliseconds, and the id passed as id, stored
 * in alertId and sent under the key ID.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TriggerAlert {

	@SerializedName("LT")
	private double latitude;

	@SerializedName("LG")
	private double longitude;

	@SerializedName("TM")
	private long timeMillis;

	@SerializedName("ID")
	private int alertId;

	public TriggerAlert(double latitude, double longitude, long timeMillis, int id)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeMillis = timeMillis;
		alertId = id;
	}
}
