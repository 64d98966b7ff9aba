package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Holds only the ApiResult; no count or other value comes back here.
 */
public class UpdateOnBoardCountResponse {

    @b_2("Result")
    private ApiResult result;
    public ApiResult getResult(){
        return result;
    }

}
