/*
 * Only the "Result" key is mapped into an ApiResult; Gson ignores every other key in the reply.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class TriggerAlertResponse {

    @SerializedName("Result")
    private ApiResult result;
    public ApiResult getResult(){
        return result;
    }
}
