package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonField;

/**
 * Holds only the server's ApiResult for an end-trip request.
 */
public class EndTripResponse {
    @JsonField("Result")
    private ApiResult result;

    public ApiResult getResult() {
        return this.result;
    }
}
