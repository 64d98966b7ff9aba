package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * User log-in result: an auth key, the Result and the trips.
 */
public class LogInUserResponse {

    @b_2("AuthKey")
    private String authKey;

    @b_2("Result")
    private ApiResult result;

    @b_2("Trips")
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
