package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Carries only a Result.
 */
public class LogTripStopResponse {

    @b_2("Result")
    private ApiResult result;

    public ApiResult getResult() { return result; }

}
