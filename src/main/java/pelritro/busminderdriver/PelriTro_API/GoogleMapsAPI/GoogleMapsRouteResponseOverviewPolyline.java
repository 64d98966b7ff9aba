/*
 * Holds the encoded overview polyline string that Gson reads from a route's points key.
 */
package pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI;

import com.google.gson.annotations.SerializedName;

public class GoogleMapsRouteResponseOverviewPolyline {

    @SerializedName("points")
    private String points;

    public String getPoints() {
        return points;
    }
}
