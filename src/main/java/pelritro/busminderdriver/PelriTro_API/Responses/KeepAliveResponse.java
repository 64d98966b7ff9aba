/*
 * Holds the keep-alive reply: the current trip id, whether a trip is on, the Result, and a flag
 * read from the key GBSR.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class KeepAliveResponse
{
    @SerializedName ( "CurrentTripId" )
    private int currentTripId;

    @SerializedName ( "OnTrip" )
    private boolean onTrip;

    @SerializedName ( "Result" )
    private ApiResult result;

    /**
     * Stays false when GBSR is missing; isGetBusStatusRequired reports it.
     */
    @SerializedName(value = "GBSR")
    private boolean getBusStatusRequired = false;

    public int getCurrentTripId()
    {
        return currentTripId;
    }

    public boolean getOnTrip()
    {
        return onTrip;
    }

    public ApiResult getResult()
    {
        return result;
    }



    public boolean isGetBusStatusRequired()
    {
        return getBusStatusRequired;
    }
}
