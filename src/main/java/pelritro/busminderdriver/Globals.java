/*
 * Holds the driver app's process-wide state in static fields and supplies static helpers that act
 * on it. As the Application subclass, it installs MultiDex, registers an AppLifecycleListener on
 * the process lifecycle and stores the application context. startTripResponse or busStatusResponse
 * feeds initStudentLists, which builds allStudents before deriving assignedStudents and the absent
 * flags from it; updateStudentState then changes flags and onBoardCount by list index. Bus status
 * requests and action logs go out through retrofitManager using busLocation, and actions are
 * queued in pendingLogActions while isLoggedIn is false. clearLocationManagers detaches the
 * listener fields from locationManager and nulls them.
 */
package pelritro.busminderdriver;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.GetBusStatus;
import pelritro.busminderdriver.PelriTro_API.Requests.LogCustomAction;
import pelritro.busminderdriver.PelriTro_API.Requests.LogMsg;
import pelritro.busminderdriver.PelriTro_API.Responses.AppSetting;
import pelritro.busminderdriver.PelriTro_API.Responses.DriverTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Diversion;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetTripTimetablesResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogInBusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogInDriverResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogMsgResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.SingleLogInDriverResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.PelriTro_API.RetrofitManager;
import pelritro.busminderdriver.Utilities.BMUtils;

import app.autostart.StopArrivalTracker;
import app.autostart.TripAutoStart;
import app.autostart.LocationInfo;
import app.autostart.DelayedStarter;
import app.autostart.TripSocketServer;
import autostart.CompletionCallback;
import app.autostart.RouteGroup;
import app.autostart.EnergyMonitor;

import app.hazards.HazardListener;

import prompts.PromptStore;

import app.location2.CameraFollower;
import app.location2.StopTracker;
import app.location2.GeofenceTracker;
import app.location2.LastLocationSaver;

import proximity.ProximityListener;

import routing.RoutingHelper;

import app.driver.listeners.SpeedTracker;

import spotlights.SpotlightsListener;

import tracking.LocationTracker;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Android calls attachBaseContext and then onCreate on this object before other components start;
 * every other member is static, so any code in the process shares it, Retrofit callbacks included.
 */
public class Globals extends MultiDexApplication {

    public static TcpClient tcpClient;

    public static LocationTracker diversionListener;
    public static ProximityListener proximityListener = null;
    public static SpeedTracker speedListener = null;

    public static app.location.LocationTracker trafficLightsListener = null;

    public static HazardListener hazardListener;

    public static Context appContext;
    /**
     * Built when the class loads, so the request helpers below can use it even before onCreate
     * runs.
     */
    public static pelritro.busminderdriver.PelriTro_API.RetrofitManager retrofitManager = new pelritro.busminderdriver.PelriTro_API.RetrofitManager();

    public static String deviceId;
    public static String driverIconUrl;

    /**
     * Custom actions collect here while isLoggedIn is false. logCustomAction only ever
     * appends, so the list grows until other code drains it.
     */
    public static ArrayList<LogCustomAction> pendingLogActions = new ArrayList<>();

    public static LogInDriverResponse logInDriverResponse;
    public static LogInBusResponse logInBusResponse;
    public static SingleLogInDriverResponse singleLogInResponse;
    public static DriverTagResponse driverTagResponse;
    public static StartTripResponse startTripResponse;

    public static pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule currentTripSchedule = null;

    public static GetBusStatusResponse busStatusResponse;
    public static GetTripTimetablesResponse tripTimetables;

    public static LocationSender locationSender;
    public static SpotlightsListener spotlightsListener;

    public static RoutingHelper routingHelper;
    public static Picasso imageLoader;
    public static StopTracker routingLocationListener;

    public static ArrayList lateCategories;
    public static int driverId = 0;

    /**
     * Starts non-null, so the busLocation null checks below only return early if it is later set
     * to null.
     */
    public static LocationInfo busLocation = new LocationInfo();
    public static LastLocationSaver currentLocationListener;
    public static CameraFollower cameraLocationListener;

    public static PromptStore promptStore;

    public static EnergyMonitor energyMonitor;

    public static LocationManager locationManager;

    public static StopArrivalTracker lastPassedStop;

    public static StopArrivalTracker finalStop = null;
    public static boolean isVoiceStopsEnabled = false;

    public static boolean isLocationUpdating = false;

    public static TripAutoStart tripAutoStart;
    public static DelayedStarter delayedStarter;

    public static int resumeRunId = -1;

    /**
     * Each map is keyed by setting id and is replaced as a whole by requestBusStatusWithCallback;
     * markStudentsAbsent reads school setting 182.
     */
    public static HashMap<Integer, String> busAppSettings = new HashMap<>();
    public static HashMap<Integer, String> tripAppSettings = new HashMap<>();
    public static HashMap<Integer, String> schoolAppSettings = new HashMap<>();

    public static TripSocketServer tripSocketServer = new TripSocketServer();

    /**
     * Epoch milliseconds of the last trip start; -1 means none is recorded, and canRestartTrip
     * then always allows a restart.
     */
    public static long tripStartTimeMillis = -1;

    /**
     * assignedStudents and absentStudents hold the same Student objects found in allStudents, so a
     * flag set through one list shows in the others.
     */
    public static ArrayList<Student> allStudents = new ArrayList<>();
    public static ArrayList<Student> assignedStudents = new ArrayList<>();
    public static ArrayList<Student> absentStudents = new ArrayList<>();

    /**
     * Raw list; buildSchoolGroups and findTripById iterate it as Trip, so each element must be a
     * Trip or the loop throws ClassCastException.
     */
    public static ArrayList trips = new ArrayList<>();
    public static List<Trip> cachedTrips = new ArrayList<Trip>();

    /**
     * Replaced by buildSchoolGroups with a sorted list of RouteGroup.
     */
    public static ArrayList schoolGroups = new ArrayList<>();
    public static ArrayList<Diversion> activeDiversions = new ArrayList<>();
    public static ArrayList<Diversion> scheduledDiversions = new ArrayList<>();

    /**
     * In this file only updateStudentState changes it, by one per call, and it is never recomputed
     * from the onBoard flags.
     */
    public static int onBoardCount = 0;

    /**
     * Stays -1 until buildSchoolGroups stores the number of groups it created.
     */
    public static int schoolCount = -1;

    public static boolean isNightMode = false;
    public static boolean isVoiceRoutesEnabled = false;

    public static int confirmedDriverId = 0;

    public static int stopIndex2 = 0;
    public static int defaultZoomLevel = BMUtils.DEFAULT_ZOOM_LEVEL;
    public static int cameraTilt = 0;

    public static boolean isNorthUp = false;
    public static boolean isOfflineOld = false;
    public static Boolean isLoggedIn = false;
    public static Boolean loggingFlag = false;

    public static int currentStopId = -1;
    public static int currentTripId = -1;
    public static int scheduledRunId = -1;
    public static int routeId = -1;
    public static int lastStopId = -1;
    public static int currentTimetableId = -1;

    public static boolean isLoggingEnabled = true;
    public static String logSuppressionMask = "";

    public static boolean isPinPrefixMatch = false;

    public static boolean isStartTripConfirmEnabled = true;
    public static boolean isEndTripConfirmEnabled = true;

    public static GeofenceTracker tripRegionListener;

    public static boolean isRestartEnabled = true;

    public static boolean isShutdownEnabled = false;

    public static boolean isStopArrivalTracking = false;

    public static boolean isTripStarted = false;

    public static boolean isChangeConfirmRequired = false;

    public static boolean isPinSearchEnabled = false;

    public static int minSearchLength = 0;

    public static boolean isSchoolListLoaded = false;

    public static boolean isStudentsLoaded = false;

    public static boolean isBusLogged = false;

    public static boolean isLogPending = false;

    public static boolean isTripActive = false;

    public static boolean isSpotlightsEnabled = false;

    /**
     * 0 until the first stop of the trip is arrived at; StopArrivalTracker counts each arrival.
     */
    public static int tripPhase = 0;

    public static boolean isRegionEntered = false;

    public static boolean isRouteInfoShown = false;

    public static String loginStatus = "Login";

    /**
     * Set to the local time of the last successful requestBusStatusWithCallback, in the form
     * dd-MM-yyyy HH:mm.
     */
    public static String lastRefreshTime = "000";

    public static double lastStopEntryTime = -1;

    public static boolean isRouting = false;

    public static boolean isTtsErrorLogged = false;

    public static Intent launchIntent;

    public static boolean isWaitingForLocation = false;

    public static long lastLocationTime = 0;
    public static long restartWindowMillis = 15000;

    /**
     * Rebuilds the three student lists from startTripResponse when it is set, otherwise from
     * busStatusResponse, which must then be non-null. allStudents is assigned first because
     * getStudentsById and markStudentsAbsent both search it. markStudentsAbsent only sets flags
     * and may remove students, so absentStudents stays empty after this call. The assigned and
     * absent id arrays must be non-null whenever the student array is present.
     */
    public static void initStudentLists(){
        if(Globals.startTripResponse != null) {

            if (startTripResponse.getStudents() != null) {

                allStudents = new ArrayList<Student>(Arrays.asList(startTripResponse.getStudents()));

                assignedStudents = getStudentsById(startTripResponse.getAssigned());

                absentStudents = new ArrayList<Student>();

                markStudentsAbsent(startTripResponse.getAbsent());

            } else {
                allStudents = new ArrayList<Student>();
                assignedStudents = new ArrayList<Student>();
                absentStudents = new ArrayList<Student>();
            }

        } else  if (busStatusResponse.getStudents() != null) {

            allStudents = new ArrayList<Student>(Arrays.asList(busStatusResponse.getStudents()));

            assignedStudents = getStudentsById(busStatusResponse.getAssigned());

            absentStudents = new ArrayList<Student>();

            markStudentsAbsent(busStatusResponse.getAbsent());

        } else {
            allStudents = new ArrayList<Student>();
            assignedStudents = new ArrayList<Student>();
            absentStudents = new ArrayList<Student>();
        }
    }

    public static boolean canRestartTrip(boolean automaticCall){

        if(tripStartTimeMillis == -1){
            return true;
        }

        long currTimeMillis =  System.currentTimeMillis();

        // An automatic restart within 15 seconds of the last trip start is refused
        if( (currTimeMillis - tripStartTimeMillis) < 15000){

            // Only an automatic call while TripActivity.tripStarted is false is refused: with a
            // start at t, an automatic call at t+10000 ms returns false, while t+20000 ms or a
            // manual call returns true.
            if(automaticCall && !TripActivity.tripStarted){

                logCustomAction(50, -1, "67 SAM StartTrip TRIED TO RESTART TRIP BUT SAMS DODGY FIX WORKED");

                return false;

            }

        }

        return true;

    }

    /**
     * For each id in order, takes the first student in allStudents with that id; ids with no match
     * are skipped and repeated ids give repeated entries, so ids {7, 99, 7} with only 7 known
     * yield student 7 twice.
     */
    public static ArrayList getStudentsById(int[] studentIds){

        ArrayList outStudents = new ArrayList();

        for(int studentId : studentIds){

            for(Student student : allStudents){

                if(student.getId() == studentId) {

                    outStudents.add(student);

                    break;

                }

            }

        }

        return outStudents;

    }

    /**
     * Keeps allStudents order and relies on each onBoard flag, not on onBoardCount.
     */
    public static ArrayList getOnBoardStudents(){

        ArrayList outStudents = new ArrayList();

        for(Student student : allStudents){

            if(student.getOnBoard()){

                outStudents.add(student);

            }

        }

        return outStudents;

    }

    /**
     * Runs before onCreate; a RuntimeException from MultiDex.install is printed and startup
     * continues.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        try {
            MultiDex.install(this);

        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // The observer follows the lifecycle of the whole process rather than of one activity.
        AppLifecycleListener lifecycleListener = new AppLifecycleListener(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleListener);

        appContext = getApplicationContext();
    }

    /**
     * Logs action 50, then asks the server for bus status built from busLocation, whose location
     * must be non-null for the bearing. Only currentTripId is taken from a successful reply; the
     * rest is discarded and failures are ignored. The update lands asynchronously, after this
     * method has returned.
     */
    public static void requestBusStatus() {

       if(busLocation == null){

           return;

       }

        logCustomAction(50, -1,"76 SAM Getting bus status because TripId is '"+ Globals.currentTripId +"' and isn't the expected run during this time in the schedule.");
          GetBusStatus getBusStatus = new GetBusStatus(busLocation.getLatitude(), busLocation.getLongitude(), 0, busLocation.gpsSource, (int) busLocation.speed, (int) busLocation.altitude, (int) busLocation.location.getBearing(), 0, 0, TimeZone.getDefault().getDisplayName(), Locale.getDefault().getCountry());

          Globals.retrofitManager
                .CallGetBusStatus(getBusStatus)
                .enqueue(new Callback<GetBusStatusResponse>() {
                    @Override
                    public void onFailure(Call<GetBusStatusResponse> call, Throwable e) {

                    }

                    @Override
                    public void onResponse(Call<GetBusStatusResponse> call, Response<GetBusStatusResponse> response) {

                        if (response.code() == 200 && response.body().getResult().getSuccess()) {
                            currentTripId = response.body().getTripId();
                        }

                    }
                });

  }

    /**
     * Groups trips by school name, using a linear search through the groups made so far; a new
     * group takes its code from its first trip's logo URL. Trips from schools A, B, A make two
     * groups, A holding two trips, so schoolCount and the return value are both 2.
     * Collections.sort needs RouteGroup to be Comparable.
     */
    public static int buildSchoolGroups() {

        ArrayList<RouteGroup> groups = new ArrayList<RouteGroup>();
        List<Trip> currentTrips = Globals.trips;
        RouteGroup newGroup = null;
        int count = 0;

        if (currentTrips != null) {
            for (Trip trip : currentTrips) {
                newGroup = null;
                for (RouteGroup group : groups) {

                    if (group.getName().equals(trip.getSchool())) {
                        newGroup = group;
                        break;
                    }

                }
                if (newGroup != null) {
                    newGroup.addTrip(trip);
                } else {
                    newGroup = new RouteGroup();
                    newGroup.setName(trip.getSchool());
                    newGroup.setCode(trip.getSchoolLogoUrl());
                    newGroup.addTrip(trip);
                    groups.add(newGroup);
                    count++;
                }
            }
        }

        schoolGroups = groups;

        Collections.sort(schoolGroups);

        schoolCount = count;

        return schoolGroups.size();

    }

    /**
     * Returns the first student with the id, or null when none matches or allStudents is empty.
     */
    public static Student findStudentById(int studentId){

        Student foundStudent = null;

        for(Student student : allStudents){

            if(student.getId() == studentId) {
                foundStudent = student;
                break;
            }
        }

        return foundStudent;

    }

    public static Student findStudentByTag(String tagNumber){

        Student foundStudent = null;

        for(Student student : allStudents){

            for(String studentTag : student.getTagNumbers()){

                if(studentTag.equalsIgnoreCase(tagNumber)) {

                    foundStudent = student;
                    // break leaves only the tag loop, so the outer loop keeps going and the last
                    // matching student wins: if students A and B both carry tag "x" in any letter
                    // case, B is returned. A null tagNumber matches nothing, since
                    // equalsIgnoreCase(null) is false.
                    break;
                }

            }

        }

        return foundStudent;

    }

    /**
     * Returns null when trips is null or no trip has the id.
     */
    public static Trip findTripById(int tripId){

        Trip foundTrip = null;
        List<Trip> currentTrips = Globals.trips;

        if(currentTrips != null) {
            for (Trip trip : currentTrips) {

                if (tripId == trip.getId()) {
                    foundTrip = trip;
                    break;
                }

            }
        }

        return foundTrip;

    }

    /**
     * Reads the global automatic time zone setting; 0 is the fallback when the setting is missing,
     * which gives false.
     */
    public static boolean isAutoTimeZoneEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AUTO_TIME_ZONE, 0) == 1;
    }

    /**
     * Records one custom action at the current bus position. Action id N is suppressed when
     * character N-1 of logSuppressionMask is "N". Ids past the mask length are never
     * suppressed, so id 50 needs a mask of at least 50 characters. The action is also dropped when
     * there is no bus location, logging is disabled, the location is the default one, or the
     * device id is null or "nil-1".
     */
    public static void logCustomAction(int actionId, int actionDetail, String actionDescription) {

        try {

            // An action is not logged when its position in the mask holds "N"
            if(actionId > 0 && actionId <= logSuppressionMask.length() && logSuppressionMask.substring((actionId - 1),actionId).equals("N")){

                return;

            }

            if(busLocation == null){

                return;

            }

            if(!isLoggingEnabled){

                return;

            }

            if (busLocation.usingDefault){

                return;

            }

            if (Globals.deviceId == null) {

                return;

            }

            if (Globals.deviceId.equals("nil-1")){

                return;

            }

            // The timestamp is taken now, so a queued action keeps the time it happened rather
            // than the time it is sent.
            LogCustomAction logCustomAction = new LogCustomAction(System.currentTimeMillis(), actionId, actionDescription, busLocation.getLatitude(), busLocation.getLongitude(), actionDetail);

            if (isLoggedIn) {

                // Sent at once with a Base64JsonUtils instance, whose empty callbacks drop the
                // server's reply and any error.
                Globals.retrofitManager
                        .CallLogCustomAction(logCustomAction)
                        .enqueue(new Base64JsonUtils());

            } else {

                pendingLogActions.add(logCustomAction);

            }


        } catch (Exception e) {

            // Every exception is swallowed and nothing is logged.

        }

    }

    /**
     * Sends a debug message tagged "BMDRV" whenever deviceId is set; unlike logCustomAction, it
     * ignores isLoggingEnabled, the suppression mask and isLoggedIn. Without a bus location it
     * sends coordinates 0, 0, and the reply and errors are ignored.
     */
    public static void logDebugMessage(String message){

        if(Globals.deviceId == null){

            return;

        }

        LogMsg newLogMsg = null;

        if(busLocation != null) {

            newLogMsg = new LogMsg(busLocation.getLatitude(), busLocation.getLongitude(), System.currentTimeMillis(), message, "debug", "BMDRV");

        } else {

            newLogMsg = new LogMsg(0, 0, System.currentTimeMillis(), message, "debug", "BMDRV");
        }

        Globals.retrofitManager
                .CallLogMsg(newLogMsg)
                .enqueue(new Callback<LogMsgResponse>() {

                    @Override
                    public void onFailure(Call<LogMsgResponse> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<LogMsgResponse> call, Response<LogMsgResponse> response) {

                    }

                });

    }

    /**
     * Like requestBusStatus, but callBack.onComplete runs after a failure and after every
     * response, successful or not, so the caller can always proceed. When busLocation is null
     * nothing runs, onComplete included.
     */
    public static void requestBusStatusWithCallback(CompletionCallback callBack) {

        if (busLocation == null) {
            return;
        }

        GetBusStatus getBusStatus = new GetBusStatus(busLocation.getLatitude(), busLocation.getLongitude(), 0, busLocation.gpsSource, (int) busLocation.speed, (int) busLocation.altitude, (int) busLocation.location.getBearing(), 0, 0, TimeZone.getDefault().getDisplayName(), Locale.getDefault().getCountry());

        Call<GetBusStatusResponse> getBusStatusResponseApiCall = Globals.retrofitManager.CallGetBusStatus(getBusStatus);

        // This log goes out before the request is answered, so it does not mean the status was
        // stored.
        logCustomAction(50, -1, "Globals RefreshBusStatusWCallback SAM set Globals.busStatus!");

        getBusStatusResponseApiCall
                .enqueue(new Callback<GetBusStatusResponse>() {

                    @Override
                    public void onFailure(Call<GetBusStatusResponse> call, Throwable t) {

                        callBack.onComplete();

                    }

                    @Override
                    public void onResponse(Call<GetBusStatusResponse> call, Response<GetBusStatusResponse> response) {

                        if (response.code() == 200 && response.body().getResult().getSuccess()) {

                            // A successful reply replaces busStatusResponse, sets lastRefreshTime
                            // and loginStatus, and rebuilds the setting maps.
                            busStatusResponse = null;
                            busStatusResponse = response.body();
                            DateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            lastRefreshTime = dateFormatter.format(calendar.getTime());
                            loginStatus = "Manual Refresh";

                            if (Globals.busStatusResponse.getBusAppSettings() != null) {
                                // Each map is filled locally and assigned in one step, so readers
                                // see either the old map or the complete new one; a list missing
                                // from the reply keeps the previous map, and a repeated setting id
                                // keeps its last value.
                                HashMap<Integer, String> newAppSettings = new HashMap<Integer, String>();
                                for (AppSetting appSetting : Globals.busStatusResponse.getBusAppSettings()) {
                                    newAppSettings.put(appSetting.getSettingId(), appSetting.getValue());
                                }

                                Globals.busAppSettings = newAppSettings;
                            }

                            if (Globals.busStatusResponse.getTripAppSettings() != null) {
                                HashMap<Integer, String> newTripAppSettings = new HashMap<Integer, String>();
                                for (AppSetting appSetting : Globals.busStatusResponse.getTripAppSettings()) {
                                    newTripAppSettings.put(appSetting.getSettingId(), appSetting.getValue());
                                }

                                Globals.tripAppSettings = newTripAppSettings;
                            }

                            if (Globals.busStatusResponse.getSchoolAppSettings() != null) {
                                HashMap<Integer, String> newSchoolAppSettings = new HashMap<Integer, String>();
                                for (AppSetting appSetting : Globals.busStatusResponse.getSchoolAppSettings()) {
                                    newSchoolAppSettings.put(appSetting.getSettingId(), appSetting.getValue());
                                }

                                Globals.schoolAppSettings = newSchoolAppSettings;
                            }

                        }

                        callBack.onComplete();

                    }

                });

    }

    /**
     * Logs action 45, waits five seconds, then runs reboot through su and waits for it, blocking
     * the calling thread throughout. It needs a working su binary, and any failure is ignored
     * without a trace.
     */
    public static void rebootDevice(String message){

        try {

            logCustomAction(45, -1, "su -c reboot -p --"+" "+message);

            Thread.sleep(5000);

            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot"});

            process.waitFor();

        } catch(Exception e){

        }

    }

    /**
     * For each id, flags the first matching student in allStudents as absent and remembers it;
     * unknown ids are skipped.
     */
    public static void markStudentsAbsent(int[] studentIds){

        ArrayList studentList = new ArrayList();

        for(int studentId : studentIds){

            for(Student student : allStudents){

                if(student.getId() == studentId){

                    studentList.add(student);

                    student.setIsAbsent(true);

                    break;

                }

            }

        }

        // School setting 182 drops absent students from all lists
        if(schoolAppSettings != null) {
            // Only the exact string "True" enables removal, which takes the flagged students out
            // of all three lists; otherwise they stay and keep the flag.
            if ((schoolAppSettings.get(182) != null) && (schoolAppSettings.get(182).equals("True"))) {

                for (Student student : (ArrayList<Student>) studentList) {

                    allStudents.remove(student);
                    assignedStudents.remove(student);
                    absentStudents.remove(student);

                }

            }
        }

    }

    /**
     * Finds the given schedule by reference, not by equals, among busStatusResponse's schedules
     * and returns the entry before it. For [S0, S1, S2], passing S2 gives S1, while passing S0 or
     * a schedule not in the array gives null. Any exception, such as from a null
     * busStatusResponse, also gives null.
     */
    public static pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule getPreviousTripSchedule(pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule tripSchedule) {

        try {

            for (int i = 0; i < busStatusResponse.getTripSchedules().length; i++) {

                pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule currentSchedule = busStatusResponse.getTripSchedules()[i];
                boolean refreshed = currentSchedule.refreshed;

                if (currentSchedule == tripSchedule && i > 0) {

                    return busStatusResponse.getTripSchedules()[i - 1];

                }
            }
        } catch(Exception e){

            return null;

        }

        return null;

    }

    /**
     * Same sequence as rebootDevice, but logs action 44 and runs reboot -p.
     */
    public static void powerOffDevice(String message){

        try {

            logCustomAction(44, -1, "su -c reboot -p --"+" "+message);

            Thread.sleep(5000);

            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot -p"});

            process.waitFor();

        } catch(Exception e){

        }

    }

    /**
     * studentIndex indexes allStudents, so it must be in range or get throws
     * IndexOutOfBoundsException. Action 0 marks the student absent and off board, 1 clears absent,
     * 2 boards the student (clearing absent and logging action 23 if it was set), and 3 takes the
     * student off board; any other value does nothing.
     */
    public static void updateStudentState(int action,int studentIndex) {

        switch(action){

            case 0:

                allStudents.get(studentIndex).setIsAbsent(true);

                // onBoardCount drops only if the student was on board, so marking an off-board
                // student absent leaves it unchanged.
                if( allStudents.get(studentIndex).getOnBoard() ) {

                    allStudents.get(studentIndex).setOnBoard(false);

                    onBoardCount--;

                }

                break;

            case 1:

                allStudents.get(studentIndex).setIsAbsent(false);

                break;

            case 2:

                if(allStudents.get(studentIndex).getIsAbsent()){

                    Globals.logCustomAction(23, allStudents.get(studentIndex).getId(), "unsetting student as absent");

                    allStudents.get(studentIndex).setIsAbsent(false);

                }

                allStudents.get(studentIndex).setOnBoard(true);

                onBoardCount++;

                break;

            case 3:

                allStudents.get(studentIndex).setOnBoard(false);

                onBoardCount--;

                break;

        }

    }

    /**
     * Only logs when locationManager is null. currentLocationListener is kept unless isStopTrip is
     * true, while every other listener is removed each time. Each field is nulled after cleanup,
     * so a second call skips listeners already removed.
     */
    public static void clearLocationManagers(Boolean isStopTrip) {

        logCustomAction(50, -1, "clearLocationManager2 Remove LocationManagerUpdate!");

        if (Globals.locationManager != null) {

            if (isStopTrip && Globals.currentLocationListener != null) {

                logCustomAction(50, -1, "currentLocationListener2 Remove LocationManagerUpdate!");

                Globals.locationManager.removeUpdates(currentLocationListener);
                Globals.currentLocationListener = null;

            }

            if (Globals.cameraLocationListener != null) {

                logCustomAction(50, -1, "updateCameraLocationListener2 Remove LocationManagerUpdate!");

                Globals.locationManager.removeUpdates(cameraLocationListener);
                Globals.cameraLocationListener.detachMap();
                Globals.cameraLocationListener = null;

            }

            if (Globals.routingLocationListener != null) {

                // The routing and trip-region listeners are deactivated or reset before their
                // updates are removed; the others are cleaned up after removal.
                Globals.routingLocationListener.deactivate();

                Globals.locationManager.removeUpdates(routingLocationListener);

                logCustomAction(50, -1, "routingLocationListener2 Remove LocationManagerUpdate!");

                Globals.routingLocationListener.release();
                Globals.routingLocationListener = null;

            }

            if (Globals.trafficLightsListener != null) {

                logCustomAction(50, -1, "trafficLightsListener2 Remove LocationManagerUpdate!");

                Globals.locationManager.removeUpdates(trafficLightsListener);
                Globals.trafficLightsListener.clearListener();
                Globals.trafficLightsListener = null;

            }

            if (Globals.tripRegionListener != null) {

                Globals.tripRegionListener.reset();

                Globals.locationManager.removeUpdates(tripRegionListener);

                logCustomAction(50, -1, "tripRegionEndTripListener2 Remove LocationManagerUpdate!");

                Globals.tripRegionListener.release();
                Globals.tripRegionListener = null;

            }

            if (Globals.hazardListener != null) {

                Globals.locationManager.removeUpdates(Globals.hazardListener);
                Globals.hazardListener.reset();
                Globals.hazardListener = null;

            }

            if(Globals.proximityListener != null){

                Globals.locationManager.removeUpdates(Globals.proximityListener);
                Globals.proximityListener.release();
                Globals.proximityListener = null;

            }

            if(Globals.speedListener != null){

                Globals.locationManager.removeUpdates(Globals.speedListener);
                speedListener.release();
                speedListener = null;

            }

            if(diversionListener != null){
                Globals.locationManager.removeUpdates(diversionListener);
                diversionListener.clearListeners();
                diversionListener = null;
            }

            if(Globals.spotlightsListener != null){

                logCustomAction(50, -1, "spotlightsListener2 Remove LocationManagerUpdate!");

                Globals.locationManager.removeUpdates(Globals.spotlightsListener);
                Globals.spotlightsListener.release();
                Globals.spotlightsListener = null;
            }

        }

    }

}
