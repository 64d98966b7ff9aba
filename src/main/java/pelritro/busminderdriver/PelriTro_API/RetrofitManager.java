/*
 * Builds and holds a Retrofit proxy of RetrofitInterfaces so the rest of the app can create HTTP
 * calls without touching Retrofit directly. The constructor and setBaseUrl both run setupRetroFit,
 * which builds an OkHttp client and a Gson-backed Retrofit instance for BASE_URL and replaces
 * apiService. Each Call method then forwards its request object, or fields unpacked from it, to
 * apiService, usually with Globals.deviceId appended as the last argument. The returned Call
 * objects are not executed here, so callers choose execute or enqueue. StartTrip and EndTrip share
 * static 3-second suppression timestamps across all instances and bump counters on the active trip
 * schedule before building their calls.
 */
package pelritro.busminderdriver.PelriTro_API;

import android.content.Context;

import pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI.GoogleMapsRouteRequest;
import pelritro.busminderdriver.PelriTro_API.GoogleMapsAPI.GoogleMapsRouteResponse;
import pelritro.busminderdriver.PelriTro_API.Requests.AllocateStudentToTag;
import pelritro.busminderdriver.PelriTro_API.Requests.DriverTag;
import pelritro.busminderdriver.PelriTro_API.Requests.EndTrip;
import pelritro.busminderdriver.PelriTro_API.Requests.GetBusReaders;
import pelritro.busminderdriver.PelriTro_API.Requests.GetBusStatus;
import pelritro.busminderdriver.PelriTro_API.Requests.GetDomainTripRoutes;
import pelritro.busminderdriver.PelriTro_API.Requests.GetStudentLastTrip;
import pelritro.busminderdriver.PelriTro_API.Requests.KeepAlive;
import pelritro.busminderdriver.PelriTro_API.Requests.LogCustomAction;
import pelritro.busminderdriver.PelriTro_API.Requests.LogInBus;
import pelritro.busminderdriver.PelriTro_API.Requests.LogInDriver;
import pelritro.busminderdriver.PelriTro_API.Requests.LogLateReason;
import pelritro.busminderdriver.PelriTro_API.Requests.LogMsg;
import pelritro.busminderdriver.PelriTro_API.Requests.LogTelstraCredit;
import pelritro.busminderdriver.PelriTro_API.Requests.LogVersionNumber;
import pelritro.busminderdriver.PelriTro_API.Requests.RegionGpsRequest;
import pelritro.busminderdriver.PelriTro_API.Requests.RegisterDriver;
import pelritro.busminderdriver.PelriTro_API.Requests.SingleLogInDriver;
import pelritro.busminderdriver.PelriTro_API.Requests.StartTrip;
import pelritro.busminderdriver.PelriTro_API.Requests.StudentTag;
import pelritro.busminderdriver.PelriTro_API.Requests.SyncBus;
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
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusGcmIdResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusTripStopResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.UpdateOnBoardCountResponse;
import pelritro.busminderdriver.PelriTro_API.TestingAPI.TrafficLightsRequest;
import pelritro.busminderdriver.PelriTro_API.TestingAPI.TrafficLightsResponse;
import pelritro.busminderdriver.Globals;

import app.autostart.TripAutoStart;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitManager {

    /**
     * Proxy created by setupRetroFit; every Call method goes through it, and it is replaced
     * whenever the base URL changes, so Calls built earlier keep pointing at the old host.
     */
    private RetrofitInterfaces apiService;

    private Retrofit retrofit;
    private String BASE_URL = "https://api.example";
    /**
     * Picks the logging branch in setupRetroFit; it starts false and this class has no setter for
     * it.
     */
    private boolean isDebug = false;

    /**
     * Builds apiService straight away, so every Call method can be used on a fresh instance
     * without further setup.
     */
    public RetrofitManager() {
        setupRetroFit();
    }


    /**
     * Builds a client whose TLS socket factory comes from an SSLContext initialised with the
     * platform's default trust managers; any checked failure is rethrown as a RuntimeException.
     */
    private static OkHttpClient createOkHttpClient() {
        try {
            // Use the platform's default certificate validation
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificate
            // store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Calls init before the factory is taken from the context, because getSocketFactory
            // needs an initialised context.
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslContext.getSocketFactory());
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same trust setup as createOkHttpClient, but returns the builder rather than a built client
     * so the caller can add timeouts or interceptors before build().
     */
    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        try {
            // Use the platform's default certificate validation
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Only the first trust manager is used; if it is not an X509TrustManager the
            // ClassCastException is caught below and rethrown as a RuntimeException.
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            // These NullPointerExceptions are thrown inside the try, so they also surface to the
            // caller wrapped in a RuntimeException.
            if (sslSocketFactory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            }
            if (trustManager == null) {
                throw new NullPointerException("trustManager == null");
            }
            // The two-argument overload passes the trust manager explicitly, so OkHttp does not
            // have to work it out from the socket factory.
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null instead of a Call when suppressed, so callers must null-check before executing.
     */
    public Call<EndTripResponse> CallEndTrip(EndTrip parameters) {
        // Ignore repeated calls made within 3 seconds of the previous one
        if(lastCalledEndTripTime == -1) {
            lastCalledEndTripTime = System.currentTimeMillis();
        }else {
            // A suppressed call still refreshes the timestamp, so steady retries keep being
            // blocked: calls at 0, 2000 and 4000 ms give pass, block, block, and the next pass
            // needs a 3000 ms gap, e.g. at 7000 ms.
            if (System.currentTimeMillis() - lastCalledEndTripTime < 3000) {
                lastCalledEndTripTime = System.currentTimeMillis();
                Globals.logCustomAction(83, -1, "73 RIK - EndTrip was caught from being called because was called in the last 3 seconds");
                return null;
            }
        }

        // On the first call this simply re-stamps the time just set above; on a passing call it
        // starts the next 3-second window.
        lastCalledEndTripTime = System.currentTimeMillis();

        // The end counter only moves when auto-start exists and a schedule is active; the logged
        // S/E pair lets start and end counts be compared per schedule.
        if (Globals.tripAutoStart != null && TripAutoStart.findActiveSchedule() != null) {
            TripSchedule schedule = TripAutoStart.findActiveSchedule();
            schedule.endTripCount++;
            Globals.logCustomAction(83, -1, "5 RIK - EndTrip(S" + schedule.startTripCount + ",E" + schedule.endTripCount + ") ");
        }
        // The shared device id is sent with every authenticated call; if it is still unset, the
        // request goes out with whatever value Globals holds.
        return apiService.EndTrip(parameters, Globals.deviceId);
    }

    /**
     * The plain forwarders below hand the request object to apiService unchanged, plus the device
     * id.
     */
    public Call<AllocateStudentToTagResponse> CallAllocateStudentToTag(AllocateStudentToTag parameters) {
        return apiService.AllocateStudentToTag(parameters, Globals.deviceId);
    }

    public Call<DriverTagResponse> CallDriverTag(DriverTag parameters) {
        return apiService.DriverTag(parameters, Globals.deviceId);
    }
    /**
     * Unpacks the request into eleven separate arguments; their order must match the
     * RetrofitInterfaces method signature exactly, since Java only checks the types.
     */
    public Call<GetBusStatusResponse> CallGetBusStatus(GetBusStatus parameters) {
        return apiService.GetBusStatus(parameters.getLatitude(), parameters.getLongitude(), parameters.getSignalStrength(), parameters.getGpsSource(), parameters.getSpeed(), parameters.getAltitude(), parameters.getDirection(), parameters.getBatteryLevel(), parameters.getChargingState(), parameters.getTimezone(), parameters.getLocale(), Globals.deviceId);
    }

    public Call<GetDomainTripRoutesResponse> CallGetDomainTripRoutes(GetDomainTripRoutes parameters) {
        return apiService.GetDomainTripRoutes(parameters.getLastUpdateDate(), Globals.deviceId);
    }

    public Call<GetStudentLastTripResponse> CallGetStudentLastTrip(GetStudentLastTrip parameters) {
        return apiService.GetStudentLastTrip(parameters.getStudentId(), parameters.getTravelDate(), Globals.deviceId);
    }

    /**
     * Sends the trip id and the array of requested items together with the device id.
     */
    public Call<GetTripDetailsResponse> CallGetTripDetails(int tripId, int[] items) {
        Call<GetTripDetailsResponse> obj = apiService.GetTripDetails(tripId, items, Globals.deviceId);
        String url = obj.request().url().toString();
        String gcmIdsJsonStr = obj.request().headers().toString();
        return obj;
    }

    public Call<GetTripDirectionsResponse> CallGetTripDirections(int tripId) {
        return apiService.GetTripDirections(tripId, Globals.deviceId);
    }
    public Call<GetTripTimetablesResponse> CallGetTripTimetables(int tripId) {
        return apiService.GetTripTimetables(tripId, Globals.deviceId);
    }

    /**
     * Passes a full URL built by the request object instead of a path relative to BASE_URL, and
     * sends no device id.
     */
    public Call<GoogleMapsRouteResponse> CallGoogleMapsRoute(GoogleMapsRouteRequest parameters) {
        return apiService.GetGoogleMapsRoute(parameters.generateRequestUrl());
    }

    public Call<KeepAliveResponse> CallKeepAlive(KeepAlive parameters) {
        return apiService.KeepAlive(parameters, Globals.deviceId);
    }

    public Call<LogCustomActionResponse> CallLogCustomAction(LogCustomAction parameters) {
        return apiService.LogCustomAction(parameters, Globals.deviceId);
    }

    /**
     * The only logging call without the device id, usable before the device has one.
     */
    public Call<LogCustomActionResponse> CallLogCustomActionNoAuth(LogCustomAction parameters) {
        return apiService.LogCustomActionNoAuth(parameters);
    }

    public Call<LogInBusResponse> CallLogInBus(LogInBus parameters) {
        // As with the other unpacked calls, the getter order must line up with the interface's
        // parameter order; the request's own device id and Globals.deviceId are both sent.
        return apiService.LogInBus(parameters.getLatitude(), parameters.getLongitude(), parameters.getBusRegistration(), parameters.getPassword(), parameters.getManufacturer(), parameters.getiMSI(), parameters.getModel(), parameters.getBrand(), parameters.getDevice(), parameters.getVersion(), parameters.getSerial(), parameters.getDeviceId(), parameters.getLocale(), parameters.getiCCID(), Globals.deviceId);
    }

    public Call<LogInDriverResponse> CallLogInDriver(LogInDriver parameters) {
        return apiService.LogInDriver(parameters.getPinCode(), parameters.getPinNumber(), parameters.getLatitude(), parameters.getLongitude(), parameters.getSignalStrength(), parameters.getGpsSource(), parameters.getSpeed(), parameters.getAltitude(), parameters.getDirection(), parameters.getAccuracy(), parameters.getBatteryLevel(), parameters.getChargingState(), Globals.deviceId);
    }

    public Call<LogCustomActionResponse> CallLogLateReason(LogLateReason parameters) {
        return apiService.LogLateReason(parameters, Globals.deviceId);
    }

    public Call<LogMsgResponse> CallLogMsg(LogMsg parameters) {
        return apiService.LogMsg(parameters, Globals.deviceId);
    }

    public Call<LogTelstraCreditResponse> CallLogTelstraCredit(LogTelstraCredit parameters) {
        return apiService.LogTelstraCredit(parameters, Globals.deviceId);
    }

    public Call<LogVersionNumberResponse> CallLogVersionNumber(LogVersionNumber parameters) {
        return apiService.LogVersionNumber(parameters, Globals.deviceId);
    }

    public Call<RegionGpsResponse> CallRegionGps(RegionGpsRequest parameters) {
        return apiService.RegionGps(parameters, Globals.deviceId);
    }

    public Call<SingleLogInDriverResponse> CallSingleLoginDriver(SingleLogInDriver parameters) {
        return apiService.SingleLoginDriver(parameters.getLatitude(), parameters.getLongitude(), parameters.getTimeMillis(), parameters.getTimestamp(), parameters.getVersionId(), parameters.getEmailAddress(), parameters.getPassword(), parameters.getUniqueDeviceId(), parameters.getDevice(), parameters.getDeviceId(), parameters.getManufacturer(), parameters.getiMSI(), parameters.getModel(), parameters.getBrand(), parameters.getVersion(), parameters.getSerial(), parameters.getLocale(), Globals.deviceId);
    }

        /**
         * Static so the 3-second windows apply across all RetrofitManager instances; -1 means the
         * call has never been made in this process.
         */
        public static long lastCalledStartTrip = -1;
    public static long lastCalledEndTripTime = -1;

    /**
     * Follows the same suppression rule as CallEndTrip, returning null for calls within 3 seconds
     * of the last attempt.
     */
    public Call<StartTripResponse> CallStartTrip(StartTrip parameters) {
        // Ignore repeated calls made within 3 seconds of the previous one
        if(lastCalledStartTrip == -1) {
            lastCalledStartTrip = System.currentTimeMillis();
        }else {
            if (System.currentTimeMillis() - lastCalledStartTrip < 3000) {
                lastCalledStartTrip = System.currentTimeMillis();
                Globals.logCustomAction(83, -1, "75 RIK - StartTrip was caught from being called because was called in the last 3 seconds");
                return null;
            }
        }

        lastCalledStartTrip = System.currentTimeMillis();

        // This reset happens only for calls that pass the 3 second check. A suppressed StartTrip
        // leaves Globals.resumeRunId untouched.
        Globals.resumeRunId = -1;

        // The stack is captured so the log below records which code path triggered the trip start.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StringBuilder st = new StringBuilder();
        // Starts at index 1, skipping element 0 of the captured stack.
        for (int i = 1; i < stackTraceElements.length; i++){
            st.append(stackTraceElements[i]).append("\n");
        }

        // Counters and logging only happen with an active auto-start schedule; the call is built
        // whether or not one exists.
        if (Globals.tripAutoStart != null && TripAutoStart.findActiveSchedule() != null) {
            TripSchedule schedule = TripAutoStart.findActiveSchedule();
            schedule.startTripCount++;
            Globals.logCustomAction(83, -1, "5 RIK - StartTrip3(S" + schedule.startTripCount + ",E" + schedule.endTripCount + ") - TripId=" + parameters.tripId + "- TimeTableId=" + parameters.timetableId +"- \n" + st);
        }
        return apiService.StartTrip(parameters, Globals.deviceId);
    }

    public Call<StudentTagResponse> CallStudentTag(StudentTag parameters) {
        return apiService.StudentTag(parameters, Globals.deviceId);
    }

    public Call<SyncBusResponse> CallSyncBus(SyncBus parameters) {
        return apiService.GetSyncBus(parameters.getLastSyncDate(), Globals.deviceId);
    }

    /**
     * Like the route call, this uses an absolute URL built by the request object and sends no
     * device id.
     */
    public Call<TrafficLightsResponse> CallTrafficLights(TrafficLightsRequest parameters) {
        return apiService.GetTrafficLights(parameters.generateRequestUrlTest());
    }

    public Call<UpdateBusGcmIdResponse> CallUpdateBusGCMId(UpdateBusGCMId parameters) {
        String url = parameters.gCMId;
        return apiService.UpdateBusGcmId(parameters, Globals.deviceId);
    }

    public Call<UpdateBusTripStopResponse> CallUpdateBusTripStop(UpdateBusTripStop parameters) {
        return apiService.UpdateBusTripStop(parameters, Globals.deviceId);
    }

    public Call<UpdateOnBoardCountResponse> CallUpdateOnBoardCount(UpdateOnBoardCount parameters) {
        return apiService.UpdateOnBoardCount(parameters, Globals.deviceId);
    }

    /**
     * Only the values passed in the final call reach the server: latitude, longitude, time and the
     * device id.
     */
    public Call<GetBusReadersResponse> GetBusReaders(GetBusReaders parameters) {
        parameters.getLatitude();
        parameters.getLongitude();
        parameters.getTimeMillis();
        Context context = Globals.appContext;
        return apiService.GetBusReaders(parameters.getLatitude(), parameters.getLongitude(), parameters.getTimeMillis(), Globals.deviceId);
    }

    public Call<SingleLogInDriverResponse> RegisterDriver(RegisterDriver parameters) {
        return apiService.RegisterDriver(parameters, Globals.deviceId);
    }


    public String getBaseUrl(){
        return BASE_URL;
    }
    public void setBaseUrl(String baseUrl){
        this.BASE_URL = "https://" + baseUrl;
        // Rebuilds the client and proxy at once, so Calls created after this point use the new
        // host.
        setupRetroFit();
    }

    /**
     * Every call replaces both retrofit and apiService; a malformed BASE_URL makes Retrofit's
     * baseUrl throw an IllegalArgumentException before either is replaced.
     */
    public void setupRetroFit() {

        // The debug branch logs full request and response bodies and keeps OkHttp's default
        // timeouts.
        if(isDebug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.addInterceptor(interceptor);
            OkHttpClient httpClient = httpClientBuilder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(BASE_URL);
            Gson gson = new Gson();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            retrofitBuilder.addConverterFactory(converterFactory);
            retrofitBuilder.client(httpClient);
            this.retrofit = retrofitBuilder.build();
        } else {
            // The normal branch adds no logging and gives the client longer read and connect
            // timeouts.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            // 30 seconds each for reading and connecting; a server that stays silent longer fails
            // the Call with a timeout exception.
            builder.readTimeout(30, unit);
            builder.connectTimeout(30, unit);
            OkHttpClient okHttpClient = builder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(BASE_URL);
            Gson gson = new Gson();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            retrofitBuilder.addConverterFactory(converterFactory);
            retrofitBuilder.client(okHttpClient);
            this.retrofit = retrofitBuilder.build();
        }

        // Validate the API interface and create its proxy
        Retrofit retrofit = this.retrofit;
        // Fails fast with a clear message if RetrofitInterfaces is not a plain, non-extending
        // interface, before the proxy is created.
        if (!RetrofitInterfaces.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (RetrofitInterfaces.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // The proxy turns each interface method into a Call, using the Gson converter above for
        // request and response bodies.
        apiService = retrofit.create(RetrofitInterfaces.class);
    }


}
