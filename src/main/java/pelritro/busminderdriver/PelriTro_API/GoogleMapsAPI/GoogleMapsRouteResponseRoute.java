package pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI;

import json.JsonKey;

public class GoogleMapsRouteResponseRoute {
    @JsonKey("overview_polyline")
    private GoogleMapsRouteResponseOverviewPolyline overview_polyline;
    @JsonKey("copyrights")
    private String copyrights;

    public String getCopyrights() {
        return copyrights;
    }

    public GoogleMapsRouteResponseOverviewPolyline getOverview_polyline() {
        return overview_polyline;
    }
}
