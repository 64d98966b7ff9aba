package pelritro.busminderdriver.PelriTro_API;

import pelritro.busminderdriver.PelriTro_API.Responses.ApiResult;

import e7.b_2;

public class GenericResponse {

    @b_2("R")
    private ApiResult result;

    /**
     * Returns null unless result was set, as nothing in this class assigns it.
     */
    public ApiResult getResult() {
        return result;
    }
}
