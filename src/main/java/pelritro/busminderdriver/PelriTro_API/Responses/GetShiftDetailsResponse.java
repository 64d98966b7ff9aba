/*
 * Holds a shift details reply with the Details array and the Result, read-only through getters
 * declared above the fields. getDetails returns null when Details is missing.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class GetShiftDetailsResponse
{
    public ShiftDetail[] getDetails() {
        return details;
    }

    public ApiResult getResult() {
        return result;
    }

    @SerializedName("Details")
    private ShiftDetail[] details;

    @SerializedName("Result")
    private ApiResult result;


}
