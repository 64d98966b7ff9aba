/*
 * Holds a shift list reply with the Shifts array and the Result. The array is returned as stored
 * and is null if the key is absent.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class GetShiftsResponse
{


    @SerializedName("Shifts")
    private Shift[] shifts;

    public Shift[] getShifts() {
        return shifts;
    }

    public ApiResult getResult() {
        return result;
    }

    @SerializedName("Result")
    private ApiResult result;
}
