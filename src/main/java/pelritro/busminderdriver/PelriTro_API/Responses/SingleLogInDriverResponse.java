package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

import java.io.Serializable;

/**
 * Combined log-in reply. The bus and driver parts each carry their own Result alongside this
 * top-level one.
 */
public class SingleLogInDriverResponse implements Serializable {

    @b_2("BusData")
    private LogInBusResponse busData;

    @b_2("BusStatusData")
    private GetBusStatusResponse busStatusData;

    @b_2("DriverData")
    private LogInDriverResponse driverData;

    @b_2("GpsParamsData")
    private GetGPSParamsResponse gpsParamsData;

    @b_2("Result")
    private ApiResult result;

    public LogInBusResponse getBusData() { return busData; }

    public GetBusStatusResponse getBusStatusData() { return busStatusData; }

    public LogInDriverResponse getDriverData() { return driverData; }

    public GetGPSParamsResponse getGpsParamsData() { return gpsParamsData; }

    public ApiResult getResult() { return result; }
}
