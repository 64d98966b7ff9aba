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

import c8.f_2;

import d7.k_2;

import h8.b0_2;
import h8.b_2;
import h8.c0_2;
import h8.x_2;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import u7.y_2;

import v7.c;

public class RetrofitManager {

    private RetrofitInterfaces apiService;

    private c0_2 retrofit;
    private String BASE_URL = "https://api.example";
    private boolean isDebug = false;

    /**
     * The client and apiService are built straight away with the default BASE_URL. setBaseUrl
     * rebuilds both for a different host.
     */
    public RetrofitManager() {
        setupRetroFit();
    }


    /**
     * Builds a client whose socket factory comes from an SSLContext initialised with the default
     * trust managers. Any setup failure ends up as a RuntimeException.
     */
    private static y_2 createOkHttpClient() {
        try {
            // Use the platform's default certificate validation
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final y_2.b_2 builder = new y_2.b_2();
            builder.b(sslContext.getSocketFactory());
            return new y_2(builder);
        } catch (Exception e) {
            // Any checked failure from the key or TLS setup is rethrown unchecked, so callers need
            // no try block but the failure still propagates.
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the same trust setup as createOkHttpClient, but also stores the X509 trust manager on
     * the builder alongside the socket factory.
     */
    public static y_2.b_2 getUnsafeOkHttpClient() {
        try {
            // Use the platform's default certificate validation
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            final y_2.b_2 builder = new y_2.b_2();
            // This assumes the first default trust manager is an X509TrustManager. If it is not,
            // the ClassCastException is wrapped in the RuntimeException below.
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            if (sslSocketFactory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            }
            if (trustManager == null) {
                throw new NullPointerException("trustManager == null");
            }
            builder.k = sslSocketFactory;
            builder.l = f_2.a.c(trustManager);
            // The builder is returned unbuilt; the caller creates the client from it.
            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the end-trip request unless another EndTrip call came within the last 3 seconds. In
     * that case it logs the suppression and returns null.
     */
    public b_2<EndTripResponse> CalLEndTrip(EndTrip parameters) {
        // Ignore repeated calls made within 3 seconds of the previous one
        if(lastCalledEndTripTime == -1) {
            lastCalledEndTripTime = System.currentTimeMillis();
        }else {
            // The timestamp is refreshed even when a call is rejected, so the 3 second window
            // slides. With calls at 0, 2 and 4 seconds, only the first goes through, because each
            // later call restarts the window.
            if (System.currentTimeMillis() - lastCalledEndTripTime < 3000) {
                lastCalledEndTripTime = System.currentTimeMillis();
                Globals.logCustomAction(83, -1, "73 RIK - EndTrip was caught from being called because was called in the last 3 seconds");
                // A suppressed request returns null instead of a call object, so every caller has
                // to check the result before using it.
                return null;
            }
        }

        lastCalledEndTripTime = System.currentTimeMillis();

        // The end count rises only for calls that pass the 3 second check, and only when both a
        // driver status store and an active schedule exist. Otherwise the request is still sent,
        // but nothing is counted or logged.
        if (Globals.driverStatusStore != null && TripAutoStart.findActiveSchedule() != null) {
            TripSchedule schedule = TripAutoStart.findActiveSchedule();
            schedule.endTripCount++;
            Globals.logCustomAction(83, -1, "5 RIK - EndTrip(S" + schedule.startTripCount + ",E" + schedule.endTripCount + ") ");
        }
        return apiService.EndTrip(parameters, Globals.deviceId);
    }

    public b_2<AllocateStudentToTagResponse> CallAllocateStudentToTag(AllocateStudentToTag parameters) {
        return apiService.AllocateStudentToTag(parameters, Globals.deviceId);
    }

    public b_2<DriverTagResponse> CallDriverTag(DriverTag parameters) {
        return apiService.DriverTag(parameters, Globals.deviceId);
    }
    public b_2<GetBusStatusResponse> CallGetBusStatus(GetBusStatus parameters) {
        return apiService.GetBusStatus(parameters.getLatitude(), parameters.getLongitude(), parameters.getSignalStrength(), parameters.getGpsSource(), parameters.getSpeed(), parameters.getAltitude(), parameters.getDirection(), parameters.getBatteryLevel(), parameters.getChargingState(), parameters.getTimezone(), parameters.getLocale(), Globals.deviceId);
    }

    public b_2<GetDomainTripRoutesResponse> CallGetDomainTripRoutes(GetDomainTripRoutes parameters) {
        return apiService.GetDomainTripRoutes(parameters.getLastUpdateDate(), Globals.deviceId);
    }

    public b_2<GetStudentLastTripResponse> CallGetStudentLastTrip(GetStudentLastTrip parameters) {
        return apiService.GetStudentLastTrip(parameters.getStudentId(), parameters.getTravelDate(), Globals.deviceId);
    }

    public b_2<GetTripDetailsResponse> CallGetTripDetails(int tripId, int[] studentIds) {
        b_2<GetTripDetailsResponse> obj = apiService.GetTripDetails(tripId, studentIds, Globals.deviceId);
        String url = obj.c().e().i;
        String gcmIdsJsonStr = obj.c().c().toString();
        return obj;
    }

    public b_2<GetTripDirectionsResponse> CallGetTripDirections(int tripId) {
        return apiService.GetTripDirections(tripId, Globals.deviceId);
    }
    public b_2<GetTripTimetablesResponse> CallGetTripTimetables(int tripId) {
        return apiService.GetTripTimetables(tripId, Globals.deviceId);
    }

    /**
     * Like CallTrafficLights and CallLogCustomActionNoAuth, this passes no Globals.deviceId.
     */
    public b_2<GoogleMapsRouteResponse> CallGoogleMapsRoute(GoogleMapsRouteRequest parameters) {
        return apiService.GetGoogleMapsRoute(parameters.generateRequestUrl());
    }

    public b_2<KeepAliveResponse> CallKeepAlive(KeepAlive parameters) {
        return apiService.KeepAlive(parameters, Globals.deviceId);
    }

    public b_2<LogCustomActionResponse> CallLogCustomAction(LogCustomAction parameters) {
        return apiService.LogCustomAction(parameters, Globals.deviceId);
    }

    /**
     * Unlike most calls here, this one passes no Globals.deviceId.
     */
    public b_2<LogCustomActionResponse> CallLogCustomActionNoAuth(LogCustomAction parameters) {
        return apiService.LogCustomActionNoAuth(parameters);
    }

    public b_2<LogInBusResponse> CallLogInBus(LogInBus parameters) {
        return apiService.LogInBus(parameters.getLatitude(), parameters.getLongitude(), parameters.getBusRegistration(), parameters.getPassword(), parameters.getManufacturer(), parameters.getiMSI(), parameters.getModel(), parameters.getBrand(), parameters.getDevice(), parameters.getVersion(), parameters.getSerial(), parameters.getDeviceId(), parameters.getLocale(), parameters.getiCCID(), Globals.deviceId);
    }

    public b_2<LogInDriverResponse> CallLogInDriver(LogInDriver parameters) {
        return apiService.LogInDriver(parameters.getPinCode(), parameters.getPinNumber(), parameters.getLatitude(), parameters.getLongitude(), parameters.getSignalStrength(), parameters.getGpsSource(), parameters.getSpeed(), parameters.getAltitude(), parameters.getDirection(), parameters.getAccuracy(), parameters.getBatteryLevel(), parameters.getChargingState(), Globals.deviceId);
    }

    public b_2<LogCustomActionResponse> CallLogLateReason(LogLateReason parameters) {
        return apiService.LogLateReason(parameters, Globals.deviceId);
    }

    public b_2<LogMsgResponse> CallLogMsg(LogMsg parameters) {
        return apiService.LogMsg(parameters, Globals.deviceId);
    }

    public b_2<LogTelstraCreditResponse> CallLogTelstraCredit(LogTelstraCredit parameters) {
        return apiService.LogTelstraCredit(parameters, Globals.deviceId);
    }

    public b_2<LogVersionNumberResponse> CallLogVersionNumber(LogVersionNumber parameters) {
        return apiService.LogVersionNumber(parameters, Globals.deviceId);
    }

    public b_2<RegionGpsResponse> CallRegionGps(RegionGpsRequest parameters) {
        return apiService.RegionGps(parameters, Globals.deviceId);
    }

    public b_2<SingleLogInDriverResponse> CallSingleLoginDriver(SingleLogInDriver parameters) {
        return apiService.SingleLoginDriver(parameters.getLatitude(), parameters.getLongitude(), parameters.getTimeMillis(), parameters.getTimestamp(), parameters.getVersionId(), parameters.getEmailAddress(), parameters.getPassword(), parameters.getUniqueDeviceId(), parameters.getDevice(), parameters.getDeviceId(), parameters.getManufacturer(), parameters.getiMSI(), parameters.getModel(), parameters.getBrand(), parameters.getVersion(), parameters.getSerial(), parameters.getLocale(), Globals.deviceId);
    }

        /**
         * Both timestamps are static, so the 3 second window is shared by every RetrofitManager
         * instance. A value of -1 means the method has not been called yet in this process.
         */
        public static long lastCalledStartTrip = -1;
    public static long lastCalledEndTripTime = -1;

    /**
     * Sends the start-trip request unless another StartTrip call came within the last 3 seconds.
     * In that case it logs the suppression and returns null.
     */
    public b_2<StartTripResponse> CallStartTrip(StartTrip parameters) {
        // Ignore repeated calls made within 3 seconds of the previous one
        if(lastCalledStartTrip == -1) {
            lastCalledStartTrip = System.currentTimeMillis();
        }else {
            // This uses the same sliding window as EndTrip. A rejected call still moves
            // lastCalledStartTrip forward, so a burst keeps being rejected until 3 seconds pass
            // with no call at all.
            if (System.currentTimeMillis() - lastCalledStartTrip < 3000) {
                lastCalledStartTrip = System.currentTimeMillis();
                Globals.logCustomAction(83, -1, "75 RIK - StartTrip was caught from being called because was called in the last 3 seconds");
                return null;
            }
        }

        lastCalledStartTrip = System.currentTimeMillis();

        // This reset happens only for calls that pass the 3 second check. A suppressed StartTrip
        // leaves Globals.lastTripIndex untouched.
        Globals.lastTripIndex = -1;

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StringBuilder st = new StringBuilder();
        // The loop starts at 1 to leave out element 0, which on the usual runtimes is the
        // getStackTrace frame itself. The remaining frames record what triggered this StartTrip in
        // the log message below.
        for (int i = 1; i < stackTraceElements.length; i++){
            st.append(stackTraceElements[i]).append("\n");
        }

        // The start count follows the same rule as EndTrip: it rises only past the 3 second check
        // and only with a driver status store and an active schedule. Without them the request is
        // still sent.
        if (Globals.driverStatusStore != null && TripAutoStart.findActiveSchedule() != null) {
            TripSchedule schedule = TripAutoStart.findActiveSchedule();
            schedule.startTripCount++;
            Globals.logCustomAction(83, -1, "5 RIK - StartTrip3(S" + schedule.startTripCount + ",E" + schedule.endTripCount + ") - TripId=" + parameters.tripId + "- TimeTableId=" + parameters.timetableId +"- \n" + st);
        }
        return apiService.StartTrip(parameters, Globals.deviceId);
    }

    public b_2<StudentTagResponse> CallStudentTag(StudentTag parameters) {
        return apiService.StudentTag(parameters, Globals.deviceId);
    }

    public b_2<SyncBusResponse> CallSyncBus(SyncBus parameters) {
        return apiService.GetSyncBus(parameters.getLastSyncDate(), Globals.deviceId);
    }

    public b_2<TrafficLightsResponse> CallTrafficLights(TrafficLightsRequest parameters) {
        return apiService.GetTrafficLights(parameters.generateRequestUrlTest());
    }

    public b_2<UpdateBusGcmIdResponse> CallUpdateBusGCMId(UpdateBusGCMId parameters) {
        String url = parameters.gCMId;
        return apiService.UpdateBusGcmId(parameters, Globals.deviceId);
    }

    public b_2<UpdateBusTripStopResponse> CallUpdateBusTripStop(UpdateBusTripStop parameters) {
        return apiService.UpdateBusTripStop(parameters, Globals.deviceId);
    }

    public b_2<UpdateOnBoardCountResponse> CallUpdateOnBoardCount(UpdateOnBoardCount parameters) {
        return apiService.UpdateOnBoardCount(parameters, Globals.deviceId);
    }

    public b_2<GetBusReadersResponse> GetBusReaders(GetBusReaders parameters) {
        parameters.getLatitude();
        parameters.getLongitude();
        parameters.getTimeMillis();
        Context context = Globals.appContext;
        return apiService.GetBusReaders(parameters.getLatitude(), parameters.getLongitude(), parameters.getTimeMillis(), Globals.deviceId);
    }

    public b_2<SingleLogInDriverResponse> RegisterDriver(RegisterDriver parameters) {
        return apiService.RegisterDriver(parameters, Globals.deviceId);
    }


    public String getBaseUrl(){
        return BASE_URL;
    }
    public void setBaseUrl(String baseUrl){
        this.BASE_URL = "https://" + baseUrl;
        setupRetroFit();
    }

    public void setupRetroFit() {

        // isDebug starts false and nothing in this class changes it, so the else branch is the one
        // normally taken. Both branches use the same base URL and converter and differ only in how
        // the HTTP client builder is set up.
        if(isDebug) {
            f8.a_2 interceptor = new f8.a_2();
            interceptor.a = 4;
            y_2.b_2 httpClientBuilder = new y_2.b_2();
            httpClientBuilder.a(interceptor);
            y_2 httpClient = new y_2(httpClientBuilder);

            c0_2.a_2 retrofitBuilder = new c0_2.a_2();
            retrofitBuilder.a(BASE_URL);
            k_2 gson = new k_2();
            i8.a_2 converterFactory = new i8.a_2(gson);
            retrofitBuilder.d.add(converterFactory);
            retrofitBuilder.b = httpClient;
            this.retrofit = retrofitBuilder.b();
        } else {
            y_2.b_2 builder = new y_2.b_2();
            TimeUnit unit = TimeUnit.SECONDS;
            builder.w = c.c(unit);
            builder.v = c.c(unit);
            y_2 okHttpClient = new y_2(builder);

            c0_2.a_2 retrofitBuilder = new c0_2.a_2();
            retrofitBuilder.a(BASE_URL);
            k_2 gson = new k_2();
            i8.a_2 converterFactory = new i8.a_2(gson);
            retrofitBuilder.d.add(converterFactory);
            retrofitBuilder.b = okHttpClient;
            this.retrofit = retrofitBuilder.b();
        }

        // Validate the API interface and create its proxy
        c0_2 retrofit = this.retrofit;
        // These checks run on every setup, including each setBaseUrl, and throw
        // IllegalArgumentException. A malformed RetrofitInterfaces therefore makes the constructor
        // itself fail.
        if (!RetrofitInterfaces.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (RetrofitInterfaces.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // This runs only when f is set on the built instance. Each declared method that platform.f
        // does not exclude is passed to retrofit.b before the proxy is created.
        if (retrofit.f) {
            x_2 platform = x_2.a;
            for (Method method : RetrofitInterfaces.class.getDeclaredMethods()) {
                if (!platform.f(method)) {
                    retrofit.b(method);
                }
            }
        }
        // Every apiService call is routed through a handler bound to the retrofit instance built
        // above. A later setupRetroFit swaps in a new proxy rather than altering this one.
        apiService = (RetrofitInterfaces) Proxy.newProxyInstance(RetrofitInterfaces.class.getClassLoader(),
                new Class[]{RetrofitInterfaces.class}, new b0_2(retrofit));
    }


}
