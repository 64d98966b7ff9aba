package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Holds only the ApiResult; the reader status itself is not echoed back.
 */
public class UpdateReaderStatusResponse {

    // Basic Definition

    @b_2("Result")
    private ApiResult mResult;

    // Getters

    public ApiResult getResult(){
        return mResult;
    }

}
