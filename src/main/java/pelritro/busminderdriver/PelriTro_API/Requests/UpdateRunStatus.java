/*
 * Request body flagging whether the run is off route, stamped with time and position; the
 * constructor takes time first and coordinates last, unlike the requests that begin with latitude
 * and longitude.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UpdateRunStatus {

	@SerializedName("TM")
	private long timeMillis;

	@SerializedName("OR")
	private boolean isOffRoute;

	@SerializedName("LT")
	private double latitude;

	@SerializedName("LG")
	private double longitude;

	public UpdateRunStatus(long timeMillis, boolean isOffRoute, double latitude, double longitude)
	{
		this.timeMillis = timeMillis;
		this.isOffRoute = isOffRoute;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
