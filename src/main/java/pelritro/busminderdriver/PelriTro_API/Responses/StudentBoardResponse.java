/*
 * Wraps only the Result block of the reply, read through getResult.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class StudentBoardResponse {
    public ApiResult getResult() {
        return result;
    }

    @SerializedName("Result")
    private ApiResult result;
}
