package pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI;

import json.JsonKey;

/**
 * Maps the top-level Directions JSON: the "routes" array and the status string.
 */
public class GoogleMapsRouteResponse {
    @JsonKey("routes")
    private GoogleMapsRouteResponseRoute[] route;

    @JsonKey("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public GoogleMapsRouteResponseRoute[] getRoute() {
        return route;
    }
}
