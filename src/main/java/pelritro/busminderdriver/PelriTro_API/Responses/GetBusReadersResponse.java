package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonField;

/**
 * Server reply listing bus readers with its ApiResult. The arrays are returned directly.
 */
public class GetBusReadersResponse {
    @JsonField("Readers")
    private BusReader[] readers;
    @JsonField("Result")
    private ApiResult result;

    public BusReader[] getReaders() {
        return readers;
    }

    public ApiResult getResult() {
        return result;
    }
}
