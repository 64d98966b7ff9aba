/*
 * Holds a trip route reply: the Location points of the route, the Stop array and the Result. Both
 * arrays are null when their keys are absent.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class GetTripRouteResponse
{
    @SerializedName ( "Route" )
    private Location[] route;

    @SerializedName( "Result" )
    private ApiResult result;

    @SerializedName("Stops")
    private Stop[] stops;

    public ApiResult getResult()
    {
        return result;
    }

    public Location[] getRoute() { return route; }

    public Stop[] getStops() { return stops; }
}
