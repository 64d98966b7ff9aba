package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Besides ApiResult, carries RunTripStopTimeId, which reads 0 when not set.
 */
public class UpdateBusTripStopResponse {

    @b_2("Result")
    private ApiResult result;
    public ApiResult getResult(){
        return result;
    }


    @b_2("RunTripStopTimeId")
    private int runTripStopTimeId;
    public int getRunTripStopTimeId(){
        return runTripStopTimeId;
    }

}
