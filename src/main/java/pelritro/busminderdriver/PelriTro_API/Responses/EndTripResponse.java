/*
 * Wraps only the API result returned when a trip ends.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class EndTripResponse {
    @SerializedName("Result")
    private ApiResult result;

    public ApiResult getResult() {
        return this.result;
    }
}
