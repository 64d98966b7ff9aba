/*
 * Holds the reply to a student's last-trip lookup: trip id, trip name, touch-off time and Result.
 * The defaults fill in when the server omits a key.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class GetStudentLastTripResponse
{
    @SerializedName ( "Result" )
    private ApiResult result;

    /**
     * -1 for the id and "None" for the name stay in place when the reply omits TripId or TripName.
     * These are what callers see in that case.
     */
    @SerializedName ( "TripId" )
    private int tripId = -1;

    @SerializedName ( "TripName" )
    private String tripName = "None";

    /**
     * A long that stays -1 when TouchOffDate is missing.
     */
    @SerializedName ( "TouchOffDate" )
    private long touchOffDate = -1;


    public ApiResult getResult() {
        return result;
    }

    public long getTouchOffDate() {
        return touchOffDate;
    }

    public int getTripId() {
        return tripId;
    }

    public String getTripName() {
        return tripName;
    }
}
