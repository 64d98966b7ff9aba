/*
 * Gson target for the Directions reply, holding the routes array and the status string.
 */
package pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI;

import com.google.gson.annotations.SerializedName;

public class GoogleMapsRouteResponse {
    /**
     * Gson leaves this null when the reply has no routes key.
     */
    @SerializedName("routes")
    private GoogleMapsRouteResponseRoute[] route;

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public GoogleMapsRouteResponseRoute[] getRoute() {
        return route;
    }
}
