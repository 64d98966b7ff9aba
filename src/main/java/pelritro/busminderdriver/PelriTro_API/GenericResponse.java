/*
 * Gson model whose only field is deserialised from the JSON key "R" into an ApiResult.
 */
package pelritro.busminderdriver.PelriTro_API;

import pelritro.busminderdriver.PelriTro_API.Responses.ApiResult;

import com.google.gson.annotations.SerializedName;

public class GenericResponse {

    @SerializedName("R")
    private ApiResult result;

    public ApiResult getResult() {
        return result;
    }
}
