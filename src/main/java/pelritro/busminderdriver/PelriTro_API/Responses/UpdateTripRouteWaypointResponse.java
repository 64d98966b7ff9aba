/*
 * The same-line annotation still binds mResult to "Result"; other keys are ignored, and a missing
 * "Result" leaves it null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class UpdateTripRouteWaypointResponse {

    // Basic Definition

    @SerializedName("Result") private ApiResult mResult;
    public ApiResult getResult(){
        return mResult;
    }

}
