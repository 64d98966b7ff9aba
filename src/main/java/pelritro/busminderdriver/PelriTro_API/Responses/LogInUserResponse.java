/*
 * Gson fills this from a user log-in reply, keeping an auth key, the Result status and a Trips
 * array that is null when absent.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class LogInUserResponse {

    @SerializedName("AuthKey")
    private String authKey;

    @SerializedName("Result")
    private ApiResult result;

    @SerializedName("Trips")
    private Trip[] trips;

    public String getAuthKey() {
        return authKey;
    }

    public ApiResult getResult() {
        return result;
    }

    public Trip[] getTrips() {
        return trips;
    }
}
