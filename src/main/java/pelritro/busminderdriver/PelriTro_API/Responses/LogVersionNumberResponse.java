/*
 * Gson fills this from a version-number log reply: the bus registration string, a Result status,
 * and a SafeMode flag that reads false when omitted.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class LogVersionNumberResponse {

    @SerializedName("BusRegistration")
    private String busRegistration;

    @SerializedName("Result")
    private ApiResult result;

    @SerializedName("SafeMode")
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
