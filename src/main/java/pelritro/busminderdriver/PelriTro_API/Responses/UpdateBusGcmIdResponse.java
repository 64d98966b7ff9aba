package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Holds only the ApiResult of this update; nothing else comes back to callers.
 */
public class UpdateBusGcmIdResponse {

    @b_2("Result")
    private ApiResult result;
    public ApiResult getResult(){
        return result;
    }

}
