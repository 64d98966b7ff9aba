/*
 * Only the "Result" key is mapped into an ApiResult; any other keys in this reply are dropped.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class UpdateBusGcmIdResponse {

    @SerializedName("Result")
    private ApiResult result;
    public ApiResult getResult(){
        return result;
    }

}
