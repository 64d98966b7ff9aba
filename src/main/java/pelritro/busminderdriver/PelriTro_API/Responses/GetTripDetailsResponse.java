/*
 * Holds a trip details reply: the Result plus lists of turns, typed as Direction, and spotlights,
 * read by Gson.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetTripDetailsResponse
{
    @SerializedName("Result")
    private ApiResult result;

    /**
     * Turns and Spotlights have no initializer, so their getters return null when a key is
     * missing. In contrast, GetTripDirectionsResponse.getDirections never returns null.
     */
    @SerializedName("Turns")
    private ArrayList<Direction> turns;

    @SerializedName("Spotlights")
    private ArrayList<Spotlight> spotlights;

    public ApiResult getResult()
    {
        return result;
    }

    public ArrayList<Direction> getTurns()
    {
        return turns;
    }

    public ArrayList<Spotlight> getSpotlights()
    {
        return spotlights;
    }
}
