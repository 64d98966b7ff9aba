package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Besides the Result, gives the bus registration and a safe-mode flag.
 */
public class LogVersionNumberResponse {

    @b_2("BusRegistration")
    private String busRegistration;

    @b_2("Result")
    private ApiResult result;

    @b_2("SafeMode")
    private boolean safeMode;

    public String getBusRegistration() {
        return busRegistration;
    }

    public ApiResult getResult() {
        return result;
    }

    public boolean getSafeMode() {
        return safeMode;
    }
}
