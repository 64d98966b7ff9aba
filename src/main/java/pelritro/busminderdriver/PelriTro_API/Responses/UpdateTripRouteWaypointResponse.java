package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Holds only the ApiResult; no waypoint data comes back in this response.
 */
public class UpdateTripRouteWaypointResponse {

    // Basic Definition

    @b_2("Result") private ApiResult mResult;
    public ApiResult getResult(){
        return mResult;
    }

}
