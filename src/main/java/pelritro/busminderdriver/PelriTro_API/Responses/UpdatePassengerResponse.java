package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Holds only the ApiResult; no passenger data is carried back.
 */
public class UpdatePassengerResponse {

    @b_2("Result")
    private ApiResult result;
    public ApiResult getResult(){
        return result;
    }

}
