/*
 * A concrete class, not an interface, holding only the Result read from the JSON.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class IResponse
{
    @SerializedName( "Result" )
    private ApiResult result;



    public ApiResult getResult()
    {
        return result;
    }
}
