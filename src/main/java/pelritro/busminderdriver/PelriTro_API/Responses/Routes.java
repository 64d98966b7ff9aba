/*
 * Pairs a route string with a trip id; unlike the reply holders around it, it has setters, so code
 * can build or change instances after decoding.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class Routes {
    @SerializedName("Route")
    private String route;

    @SerializedName("TripId")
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
