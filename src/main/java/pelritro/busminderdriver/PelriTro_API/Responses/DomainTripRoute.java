package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonField;

/**
 * Pairs a trip id with its route string as sent by the server.
 */
public class DomainTripRoute {

    @JsonField("Route")
    private String route;
    @JsonField("TripId")
    private int tripId;

    public String getRoute() {
        return this.route;
    }

    public int getTripId() {
        return this.tripId;
    }
}
