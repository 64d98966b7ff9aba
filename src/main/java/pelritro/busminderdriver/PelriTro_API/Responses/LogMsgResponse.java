/*
 * Holds only the Result key that Gson decodes from a message log reply.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class LogMsgResponse {

    @SerializedName("Result")
    private ApiResult result;

    public ApiResult getResult() { return result; }

}
