/*
 * Holds one trip position, latitude and longitude, plus the Result.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class GetTripLocationResponse
{
    @SerializedName("Latitude")
    private double Latitude;
    /**
     * The JSON key is matched exactly as "Lontitude", and the getter uses the same spelling. Both
     * coordinates are 0.0 when their keys are absent.
     */
    @SerializedName("Lontitude")
    private double Lontitude;

    @SerializedName("Result")
    private ApiResult result;

    public double getLatitude()
    {
        return Latitude;
    }

    public double getLontitude()
    {
        return Lontitude;
    }

    public ApiResult getResult()
    {
        return result;
    }
}
