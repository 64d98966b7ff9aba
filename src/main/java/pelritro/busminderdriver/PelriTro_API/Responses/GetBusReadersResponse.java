/*
 * Pairs the array of bus readers with the API result from one server reply.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class GetBusReadersResponse {
    @SerializedName("Readers")
    private BusReader[] readers;
    @SerializedName("Result")
    private ApiResult result;

    public BusReader[] getReaders() {
        return readers;
    }

    public ApiResult getResult() {
        return result;
    }
}
