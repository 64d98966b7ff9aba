/*
 * The annotation binds mResult to the "Result" key; a reply without that key leaves getResult
 * returning null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class UpdateRunStatusResponse {

    // Definition

    @SerializedName("Result")
    private ApiResult mResult;

    // Getters

    public ApiResult getResult(){
        return mResult;
    }

}
