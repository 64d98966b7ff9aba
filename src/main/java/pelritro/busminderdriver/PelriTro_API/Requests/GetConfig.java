package pelritro.busminderdriver.PelriTro_API.Requests;

/**
 * Has no state, so any instance can stand in for another.
 */
public class GetConfig {
    // no properties
    // just send empty object
    // {}
    public GetConfig(){}
}
