/*
 * Holds the reply to a GPS send, which carries only the Result.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class GpsResponse
{
    @SerializedName ( "Result" )
    private ApiResult result;

    public ApiResult getResult() {
        return result;
    }
}
