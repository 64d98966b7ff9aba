package pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI;

import json.JsonKey;

public class GoogleMapsRouteResponseOverviewPolyline {

    /**
     * Encoded polyline for the whole route, held as one string.
     */
    @JsonKey("points")
    private String points;

    public String getPoints() {
        return points;
    }
}
