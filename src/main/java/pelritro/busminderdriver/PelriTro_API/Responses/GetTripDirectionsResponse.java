/*
 * Holds a trip directions reply, with getDirections built to never return null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetTripDirectionsResponse
{
    @SerializedName("Directions")
    private ArrayList<Direction> directions = new ArrayList<>();

    @SerializedName("Result")
    private ApiResult result;

    public ArrayList<Direction> getDirections()
    {
        // "Directions": null in the JSON replaces the empty starting list with null. This branch
        // then hands back a fresh empty list on each call, so items added to it are not kept.
        if ( directions == null )
        {
            return new ArrayList<Direction>();
        }
        return directions;
    }

    public ApiResult getResult()
    {
        return result;
    }
}
