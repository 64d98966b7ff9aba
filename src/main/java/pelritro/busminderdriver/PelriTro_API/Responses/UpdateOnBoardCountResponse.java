/*
 * Only "Result" is mapped. Gson drops every other key and leaves result null if that key is
 * absent.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class UpdateOnBoardCountResponse {

    @SerializedName("Result")
    private ApiResult result;
    public ApiResult getResult(){
        return result;
    }

}
