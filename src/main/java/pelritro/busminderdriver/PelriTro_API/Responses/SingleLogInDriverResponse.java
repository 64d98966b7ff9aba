/*
 * Wraps one combined log-in reply in which bus data, bus status, driver data and GPS parameters
 * each decode into their own response type, under a single top-level Result.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingleLogInDriverResponse implements Serializable {

    @SerializedName("BusData")
    private LogInBusResponse busData;

    /**
     * Bus status comes here and also inside the BusStatusData key of busData; Gson decodes the two
     * separately, so either may be null or differ.
     */
    @SerializedName("BusStatusData")
    private GetBusStatusResponse busStatusData;

    @SerializedName("DriverData")
    private LogInDriverResponse driverData;

    @SerializedName("GpsParamsData")
    private GetGPSParamsResponse gpsParamsData;

    @SerializedName("Result")
    private ApiResult result;

    public LogInBusResponse getBusData() { return busData; }

    public GetBusStatusResponse getBusStatusData() { return busStatusData; }

    public LogInDriverResponse getDriverData() { return driverData; }

    public GetGPSParamsResponse getGpsParamsData() { return gpsParamsData; }

    public ApiResult getResult() { return result; }
}
