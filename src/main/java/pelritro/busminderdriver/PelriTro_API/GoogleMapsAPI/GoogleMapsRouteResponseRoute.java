package pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI;

import com.google.gson.annotations.SerializedName;

public class GoogleMapsRouteResponseRoute {
    /**
     * Reached through GoogleMapsRouteResponse.getRoute(); its points string is the encoded path.
     */
    @SerializedName("overview_polyline")
    private GoogleMapsRouteResponseOverviewPolyline overview_polyline;
    @SerializedName("copyrights")
    private String copyrights;

    public String getCopyrights() {
        return copyrights;
    }

    public GoogleMapsRouteResponseOverviewPolyline getOverview_polyline() {
        return overview_polyline;
    }
}
