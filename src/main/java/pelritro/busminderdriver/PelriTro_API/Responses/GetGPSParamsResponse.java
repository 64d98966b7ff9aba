/*
 * Holds the GPS settings reply read by Gson: poll and keep-alive periods, whether GPS is sent on
 * trips only, trip state and power settings. Each is read from the JSON key in its annotation and
 * exposed through getters only.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class GetGPSParamsResponse
{
    /**
     * value = "Result" and the plain "Result" form mean the same thing; both name the JSON key.
     */
    @SerializedName(value = "Result")
    private ApiResult result;

    @SerializedName("SendOnTripOnly")
    private boolean sendOnTripOnly;

    /**
     * No field here has an initializer, so absent numeric keys read as 0 and absent flags as
     * false.
     */
    @SerializedName("KeepAlivePeriod")
    private int keepAlivePeriod;

    @SerializedName(value = "TripInProgress")
    private boolean tripInProgress;

    @SerializedName(value = "PowerSavingLevel")
    private int powerSavingLevel;

    @SerializedName(value = "PollPeriod")
    private int pollPeriod;

    /**
     * PowerSavingLevel, BatteryShutdown and IsPortable use the same JSON keys as in
     * GetBusStatusResponse.
     */
    @SerializedName ( "BatteryShutdown" )
    private int batteryShutdown;

    @SerializedName ( "IsPortable" )
    private boolean isPortable;

    public ApiResult getResult()
    {
        return result;
    }

    public boolean getSendOnTripOnly() {
        return sendOnTripOnly;
    }

    public int getKeepAlivePeriod() {
        return keepAlivePeriod;
    }

    public int getPollPeriod() {
        return pollPeriod;
    }

    public boolean getTripInProgress() {
        return tripInProgress;
    }

    public int getPowerSavingLevel() {
        return powerSavingLevel;
    }

    public int getBatteryShutdown()
    {
        return batteryShutdown;
    }

    public boolean getIsPortable()
    {
        return isPortable;
    }
}
