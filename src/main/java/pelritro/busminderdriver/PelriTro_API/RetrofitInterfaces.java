/*
 * Declares the HTTP contract of the bus, driver, trip and student service as a Retrofit interface:
 * each method maps to one endpoint, with request objects sent as the body of PUT and POST calls
 * and scalar values written into the URL as query parameters. All but three methods take the
 * Authorization header value as an argument on every call, so the caller must supply it each time;
 * the interface itself keeps no state. Every fixed path starts with a slash, so it resolves
 * against the host of the base URL set on the Retrofit instance rather than being appended to that
 * URL's own path. The last two methods instead take a complete URL per call. Each method only
 * returns an unexecuted Call, and nothing is sent until the caller runs execute or enqueue on it.
 */
package pelritro.busminderdriver.PelriTro_API;

import pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI.GoogleMapsRouteResponse;
import pelritro.busminderdriver.PelriTro_API.Requests.AllocateStudentToTag;
import pelritro.busminderdriver.PelriTro_API.Requests.DriverTag;
import pelritro.busminderdriver.PelriTro_API.Requests.EndTrip;
import pelritro.busminderdriver.PelriTro_API.Requests.KeepAlive;
import pelritro.busminderdriver.PelriTro_API.Requests.LogCustomAction;
import pelritro.busminderdriver.PelriTro_API.Requests.LogLateReason;
import pelritro.busminderdriver.PelriTro_API.Requests.LogMsg;
import pelritro.busminderdriver.PelriTro_API.Requests.LogTelstraCredit;
import pelritro.busminderdriver.PelriTro_API.Requests.LogVersionNumber;
import pelritro.busminderdriver.PelriTro_API.Requests.RegionGpsRequest;
import pelritro.busminderdriver.PelriTro_API.Requests.RegisterDriver;
import pelritro.busminderdriver.PelriTro_API.Requests.StartTrip;
import pelritro.busminderdriver.PelriTro_API.Requests.StudentTag;
import pelritro.busminderdriver.PelriTro_API.Requests.UpdateBusGCMId;
import pelritro.busminderdriver.PelriTro_API.Requests.UpdateBusTripStop;
import pelritro.busminderdriver.PelriTro_API.Requests.UpdateOnBoardCount;
import pelritro.busminderdriver.PelriTro_API.Responses.AllocateStudentToTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.DriverTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.EndTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusReadersResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetDomainTripRoutesResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetStudentLastTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetTripDetailsResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetTripDirectionsResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetTripTimetablesResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.KeepAliveResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogCustomActionResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogInBusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogInDriverResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogMsgResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogTelstraCreditResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogVersionNumberResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.RegionGpsResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.SingleLogInDriverResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.SyncBusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusGcmIdResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusTripStopResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.UpdateOnBoardCountResponse;
import pelritro.busminderdriver.PelriTro_API.TestingAPI.TrafficLightsResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit builds an implementation of this interface at runtime through its create method. Only
 * the annotations decide the HTTP verb, path, headers and parameters; the capitalised method names
 * mean nothing to Retrofit.
 */
public interface RetrofitInterfaces {
    @Headers("Content-Type: application/json; charset=UTF-8")
    @GET("/2.0/bus/domaintriproutes")
    Call<GetDomainTripRoutesResponse> GetDomainTripRoutes(@Query("LastUpdateDate") long sinceDate, @Header("Authorization") String authorisationHeader);

    /**
     * The StartTrip object is turned into the request body by the converter registered on the
     * Retrofit instance. A null body makes Retrofit fail the request when it is built.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @PUT("/2.0/bus/trip3")
    Call<StartTripResponse> StartTrip(@Body StartTrip starTrip, @Header("Authorization") String authorisationHeader);

    /**
     * Nothing in this interface ties EndTrip to an earlier StartTrip, so any ordering between them
     * has to be kept by the caller.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @PUT("/2.0/bus/trip/end")
    Call<EndTripResponse> EndTrip(@Body EndTrip endTrip, @Header("Authorization") String authorisationHeader);

    /**
     * Shares its UpdateOnBoardCount body class with CheckInTrip below, so a change to that class
     * alters both requests.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @PUT("/2.0/bus/onboardcount")
    Call<UpdateOnBoardCountResponse> UpdateOnBoardCount(@Body UpdateOnBoardCount updateOnBoardCount, @Header("Authorization") String authorisationHeader);

    /**
     * Sends the same body type as UpdateOnBoardCount to a different path and reads the reply as
     * GenericResponse. That class sits in this package, so it needs no import.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @PUT("/2.0/trip/checkin")
    Call<GenericResponse> CheckInTrip(@Body UpdateOnBoardCount updateOnBoardCount, @Header("Authorization") String authorisationHeader);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @PUT("/2.0/bus/version")
    Call<LogVersionNumberResponse> LogVersionNumber(@Body LogVersionNumber logVersionNumber, @Header("Authorization") String authorisationHeader);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @PUT("/2.0/bus/tripstop")
    Call<UpdateBusTripStopResponse> UpdateBusTripStop(@Body UpdateBusTripStop updateBusTripStop, @Header("Authorization") String authorisationHeader);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @PUT("/2.0/bus/gcm")
    Call<UpdateBusGcmIdResponse> UpdateBusGcmId(@Body UpdateBusGCMId updateBusGCMId, @Header("Authorization") String authorisationHeader);

    /**
     * LT and LG carry the coordinates and TM the caller's long. Doubles use Java's default string
     * form, so a lon of 151.25 appears as LG=151.25, and Retrofit URL-encodes each value.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @GET("/2.0/bus/reader")
    Call<GetBusReadersResponse> GetBusReaders(@Query("LT") double lat, @Query("LG") double lon, @Query("TM") long cache, @Header("Authorization") String authorisationHeader);

    /**
     * Posts to the same path as LogLateReason. The two differ only in body class, and both replies
     * are read as LogCustomActionResponse.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/2.0/bus/logcustom")
    Call<LogCustomActionResponse> LogCustomAction(@Body LogCustomAction logCustomAction, @Header("Authorization") String authorisationHeader);

    /**
     * This is the only method aimed at the 5.0 path and the only call to the service with no
     * Authorization parameter, so it can be made without any authorisation value at hand.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/5.0/driver/APPLogDebugMsg")
    Call<LogCustomActionResponse> LogCustomActionNoAuth(@Body LogCustomAction logCustomAction);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/2.0/bus/regiongps")
    Call<RegionGpsResponse> RegionGps(@Body RegionGpsRequest regionGpsRequest, @Header("Authorization") String authorisationHeader);

    /**
     * Device state travels entirely in two-letter query keys, each bound to the parameter beside
     * it. For example, latitude -33.5 and batteryLevel 80 produce LT=-33.5 and BL=80. The int and
     * double keys are always present, but a null timeZone or currentLocale leaves TZ or LC out,
     * because Retrofit skips null query values.
     */
    @GET("/2.0/bus/status3")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<GetBusStatusResponse> GetBusStatus(@Query("LT") final double latitude,
                                            @Query("LG") final double longitude,
                                            @Query("SG") final int gpsSignalStrength,
                                            @Query("GP") final int gpsSignalSource,
                                            @Query("SP") final int speed,
                                            @Query("AL") final int altitude,
                                            @Query("DI") final int direction,
                                            @Query("BL") final int batteryLevel,
                                            @Query("CS") final int chargingState,
                                            @Query("TZ") final String timeZone,
                                            @Query("LC") final String currentLocale, @Header("Authorization") String authorisationHeader);

    /**
     * Because syncDate is a primitive long, LastSyncDate is always sent, so the caller has to pick
     * what value stands for no earlier sync.
     */
    @GET("/2.0/bus/sync")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<SyncBusResponse> GetSyncBus(@Query("LastSyncDate") final long syncDate, @Header("Authorization") String authorisationHeader);

    /**
     * Credentials and device details all go into the query string. Any String argument passed as
     * null is dropped from the URL rather than sent empty, while LT and LG, as primitives, always
     * appear.
     */
    @GET("/2.0/bus/login")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<LogInBusResponse> LogInBus(@Query("LT") final double latitude,
                                    @Query("LG") final double longitude,
                                    @Query("BusRegistration") final String busRegistration,
                                    @Query("Password") final String password,
                                    @Query("Manufacturer") final String manufacturer,
                                    @Query("IMSI") final String imsi,
                                    @Query("Model") final String model,
                                    @Query("Brand") final String brand,
                                    @Query("Device") final String device,
                                    @Query("Version") final String version,
                                    @Query("Serial") final String serial,
                                    @Query("DeviceId") final String deviceId,
                                    @Query("Locale") final String currentLocale,
                                    @Query("iCCID") final String iccid,
                                    @Header("Authorization") String authorisationHeader);

    /**
     * PC and PN carry the two pin values. They are followed by the same location, signal and
     * battery keys as GetBusStatus, plus AC for the double accuracy value.
     */
    @GET("/2.0/driver/login")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<LogInDriverResponse> LogInDriver(@Query("PC") final String pinCode,
                                          @Query("PN") final String pinNumber,
                                          @Query("LT") final double followMeLatitude,
                                          @Query("LG") final double followMeLongitude,
                                          @Query("SG") final int followMeSignalStrength,
                                          @Query("GP") final int followMeGpsSource,
                                          @Query("SP") final int followMeSpeed,
                                          @Query("AL") final int followMeAltitude,
                                          @Query("DI") final int followMeDirection,
                                          @Query("AC") final double followMeAccuracy,
                                          @Query("BL") final int followMeBatteryLevel,
                                          @Query("CS") final int followMeChargingState,
                                          @Header("Authorization") String authorisationHeader);

    /**
     * An int array query parameter expands into one repeated key per element, so withItems of {1,
     * 3} yields Items=1&Items=3. An empty array adds no Items key at all, and a null array is
     * skipped the same way.
     */
    @GET("/2.0/trip/detail")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<GetTripDetailsResponse> GetTripDetails(@Query("TripId") final int tripId,
                                                @Query("Items") final int[] withItems,
                                                @Header("Authorization") String authorisationHeader);

    /**
     * Sends only TripId, like GetTripTimetables below; the two differ just in path and response
     * type.
     */
    @GET("/2.0/trip/turn-directions")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<GetTripDirectionsResponse> GetTripDirections(@Query("TripId") final int tripId,
                                                      @Header("Authorization") String authorisationHeader);

    @GET("/2.0/trip/timetables")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<GetTripTimetablesResponse> GetTripTimetables(@Query("TripId") final int tripId,
                                                      @Header("Authorization") String authorisationHeader);

    /**
     * The time is sent twice, as the TM long and as the Timestamp string, both supplied by the
     * caller, so keeping them consistent is the caller's job. VersionId, as an int, is always
     * present.
     */
    @GET("/2.0/driver/singlelogin")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<SingleLogInDriverResponse> SingleLoginDriver(@Query("LT") final double followMeLatitude,
                                                      @Query("LG") final double followMeLongitude,
                                                      @Query("TM") final long timestamp,
                                                      @Query("Timestamp") final String timestampString,
                                                      @Query("VersionId") final int versionId,
                                                      @Query("EmailAddress") final String driverEmail,
                                                      @Query("Password") final String driverPassword,
                                                      @Query("UniqueDeviceId") final String uniqueDeviceId,
                                                      @Query("Device") final String device,
                                                      @Query("DeviceId") final String deviceId,
                                                      @Query("Manufacturer") final String manufacturer,
                                                      @Query("IMSI") final String imsi,
                                                      @Query("Model") final String model,
                                                      @Query("Brand") final String brand,
                                                      @Query("Version") final String version,
                                                      @Query("Serial") final String serial,
                                                      @Query("Locale") final String currentLocale,
                                                      @Header("Authorization") String authorisationHeader);

    /**
     * TD is copied verbatim from the caller's string, so its date format must be one the server
     * parses. SI is always present as a primitive int.
     */
    @GET("/2.0/student/lasttrip")
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<GetStudentLastTripResponse> GetStudentLastTrip(@Query("SI") final int studentId,
                                                        @Query("TD") final String tripDate,
                                                        @Header("Authorization") String authorisationHeader);

    /**
     * Returns the same SingleLogInDriverResponse type as SingleLoginDriver, so one handler can
     * process both a registration reply and a login reply.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/2.0/driver/register")
    Call<SingleLogInDriverResponse> RegisterDriver(@Body RegisterDriver registerDriver, @Header("Authorization") String authorisationHeader);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/2.0/driver/tag")
    Call<DriverTagResponse> DriverTag(@Body DriverTag driverTag, @Header("Authorization") String authorisationHeader);

    /**
     * Posts the tag as a StudentTag body under the student path, which is separate from the driver
     * tag endpoint above.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/2.0/student/tag")
    Call<StudentTagResponse> StudentTag(@Body StudentTag studentTag, @Header("Authorization") String authorisationHeader);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/2.0/student/allocatetag")
    Call<AllocateStudentToTagResponse> AllocateStudentToTag(@Body AllocateStudentToTag allocateStudentToTag, @Header("Authorization") String authorisationHeader);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/2.0/bus/logtelstracredit")
    Call<LogTelstraCreditResponse> LogTelstraCredit(@Body LogTelstraCredit logTelstraCredit, @Header("Authorization") String authorisationHeader);

    /**
     * A Call object can run only once, so each repeated keep-alive needs a fresh call from this
     * method or a clone of an earlier one.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/2.0/bus/keepalive")
    Call<KeepAliveResponse> KeepAlive(@Body KeepAlive keepAlive, @Header("Authorization") String authorisationHeader);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/2.0/bus/logmsg")
    Call<LogMsgResponse> LogMsg(@Body LogMsg logMsg, @Header("Authorization") String authorisationHeader);

    /**
     * Posts to the logcustom path shared with LogCustomAction, so the server can tell the two
     * requests apart only by the body content.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/2.0/bus/logcustom")
    Call<LogCustomActionResponse> LogLateReason(@Body LogLateReason logLateReason, @Header("Authorization") String authorisationHeader);

    @GET
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<GoogleMapsRouteResponse> GetGoogleMapsRoute(@Url String route);

    /**
     * Works like GetGoogleMapsRoute: the caller builds the complete address, including any query
     * string, and the reply is read as TrafficLightsResponse.
     */
    @GET
    @Headers("Content-Type: application/json; charset=UTF-8")
    Call<TrafficLightsResponse> GetTrafficLights(@Url String apiKeyedUrl);
}
