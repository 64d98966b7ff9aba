package pelritro.busminderdriver.PelriTro_API.Requests;

/**
 * Has no state, like GetConfig, so instances can stand in for each other.
 */
public class GetGPSParams {
    // no properties
    // just send empty object
    // “{}”
    public GetGPSParams(){}
}
