package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * Carries only TripId, with no getter or setter. It is fixed at construction.
 */
public class GetTripRoute {

    @JsonKey(value = "TripId")
    private int tripId;

    public GetTripRoute(int tripId){
        this.tripId = tripId;
    }
}
