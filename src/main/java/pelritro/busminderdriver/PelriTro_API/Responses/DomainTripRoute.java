/*
 * Gson-mapped pair of a trip id and the route string the server sends for it.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class DomainTripRoute {

    @SerializedName("Route")
    private String route;
    @SerializedName("TripId")
    private int tripId;

    public String getRoute() {
        return this.route;
    }

    public int getTripId() {
        return this.tripId;
    }
}
