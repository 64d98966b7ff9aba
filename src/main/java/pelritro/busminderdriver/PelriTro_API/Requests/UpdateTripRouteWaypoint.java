/*
 * Request body pairing a trip route id under ID with a time in milliseconds sent under MT, not the
 * TM key the other requests use.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UpdateTripRouteWaypoint {

	@SerializedName("ID")
	private int tripRouteId;

	@SerializedName("MT")
	private long timeMillis;

	public UpdateTripRouteWaypoint(int tripRouteId, long timeMillis)
	{
		this.tripRouteId = tripRouteId;
		this.timeMillis = timeMillis;
	}
}
