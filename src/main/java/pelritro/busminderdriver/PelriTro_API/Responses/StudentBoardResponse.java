package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Exposes only the result, so any other data in the response is not read.
 */
public class StudentBoardResponse {
    public ApiResult getResult() {
        return result;
    }

    @b_2("Result")
    private ApiResult result;
}
