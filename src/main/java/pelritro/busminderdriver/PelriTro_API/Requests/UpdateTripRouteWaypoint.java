package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonName;

@SuppressWarnings("unused")
public class UpdateTripRouteWaypoint {

	@JsonName("ID")
	private int tripRouteId;

	/**
	 * The time key here is "MT", not the "TM" used by the other requests.
	 */
	@JsonName("MT")
	private long timeMillis;

	public UpdateTripRouteWaypoint(int tripRouteId, long timeMillis)
	{
		this.tripRouteId = tripRouteId;
		this.timeMillis = timeMillis;
	}
}
