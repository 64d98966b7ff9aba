/*
 * Maps just the "Result" key into an ApiResult; it stays null when the key is missing.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class UpdatePassengerResponse {

    @SerializedName("Result")
    private ApiResult result;
    public ApiResult getResult(){
        return result;
    }

}
