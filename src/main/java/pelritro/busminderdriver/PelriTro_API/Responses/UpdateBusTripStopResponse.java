/*
 * Holds the reply's ApiResult status and a RunTripStopTimeId. The id stays 0 when the server omits
 * that key, and result stays null if "Result" is missing.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class UpdateBusTripStopResponse {

    @SerializedName("Result")
    private ApiResult result;
    public ApiResult getResult(){
        return result;
    }


    @SerializedName("RunTripStopTimeId")
    private int runTripStopTimeId;
    public int getRunTripStopTimeId(){
        return runTripStopTimeId;
    }

}
