package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Holds only the ApiResult; no other field is available to callers.
 */
public class TriggerAlertResponse {

    @b_2("Result")
    private ApiResult result;
    public ApiResult getResult(){
        return result;
    }
}
