package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Unlike the other responses, this one has setters, so its route and trip id can be changed after
 * parsing.
 */
public class Routes {
    @b_2("Route")
    private String route;

    @b_2("TripId")
    private int tripId;

    public String getRoute() {
        return route;
    }

    public int getTripId() {
        return tripId;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }
}
