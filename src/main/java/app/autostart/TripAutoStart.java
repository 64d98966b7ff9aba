/*
 * Starts and ends bus trips automatically by polling on mainHandler every checkIntervalMs through
 * checkRunnable, which reads shared state held in Globals and TripActivity. With no current trip
 * and auto start enabled, checkAutoStart runs on a background thread. It chooses a schedule in one
 * of two ways: its first-stop time is near and the bus is close to the first stop, or the bus is
 * on the schedule's recorded route. The choice is sent as a start-trip broadcast. During a trip,
 * the checks match the running schedule and call endTrip when the bus nears the last stop late
 * enough or strays from the recorded route. endTrip sends the end broadcast after a delay set in
 * the settings on endHandler, then resumes polling. startChecks must be called to begin the loop,
 * and restartChecks resets it after a start has turned auto start off.
 */
package app.autostart;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.UpdateBusTripStop;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.model.LatLng;

import app.net.NoOpCallback;
import com.google.maps.android.PolyUtil;
import app.routes.RouteRecord;
import app.routes.RouteStore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class TripAutoStart {
    public static boolean startTripReceived;
    public Context context;
    /**
     * Poll period in milliseconds: 15000 means a check every 15 s whenever a branch re-posts
     * checkRunnable with this interval.
     */
    public int checkIntervalMs = 15000;
    public Runnable endTripRunnable;
    /**
     * Distance text is appended here by checkAutoStart and sendStartTrip; nothing in this class
     * clears it.
     */
    public String statusLog = "";
    /**
     * Wall-clock time of the last checkRunnable run that got past the endTripPending guard; -1
     * until the first such run.
     */
    public long lastCheckTime = -1;
    public RouteStore tripPathStore;
    /**
     * Holds the message most recently passed to logStatus.
     */
    public String lastStatus = "";
    /**
     * True from the moment endTrip queues the delayed end until endTripRunnable runs; it makes a
     * second endTrip return early and stops the end checks from re-posting.
     */
    public boolean endPending = false;
    /**
     * Schedule treated as running: set when a start is sent or when the in-trip checks match one,
     * and cleared by the delayed end runnable.
     */
    public TripSchedule currentSchedule;
    /**
     * Gates the start checks; sendStartTrip clears it so later polls send no second start, and
     * restartChecks sets it again.
     */
    public boolean autoStartEnabled = true;
    /**
     * Set to true whenever checkAutoStart picks a schedule to start.
     */
    public boolean tripStartPending = false;
    /**
     * When true, the near-last-stop end condition accepts a current trip id that differs from the
     * schedule's trip id.
     */
    public boolean manualOverride = false;

    /**
     * Tolerance in metres for the off-route end check; 10000 unless school setting 123 holds an
     * integer.
     */
    public int maxDistance = 10000;

    /**
     * Writes the timestamped lines that logStatus appends to a file.
     */
    public DailyLog fileLogger = new DailyLog();

    /**
     * Both handlers use the Looper of the thread that builds this object, so construction must
     * happen on a thread with a Looper; keeping end posts on their own handler lets restartChecks
     * cancel polls and a pending end separately.
     */
    public Handler mainHandler = new Handler();
    public Handler endHandler = new Handler();

    public TripAutoStart(Context context) {
        Environment.getExternalStorageDirectory().getPath();
        new ArrayList<>();

        // Setting 123 is used only when it is present and passes BMUtils.isInteger; otherwise the
        // 10000 default stays.
        if (Globals.schoolAppSettings != null && Globals.schoolAppSettings.get(123) != null && BMUtils.isInteger(Globals.schoolAppSettings.get(123))) {
            maxDistance = Integer.valueOf(Globals.schoolAppSettings.get(123));
        }
        this.context = context;

        // Stores the recorded routes that the off-route checks look up by trip id.
        tripPathStore = new RouteStore(context);
    }

    /**
     * Records the message as lastStatus and, only when the logger is writable, appends "dd-MM-yyyy
     * HH:mm:ss - message" as one line to the logger's current file. Any failure while writing or
     * closing is swallowed so logging never breaks a check.
     */
    public final void logStatus(String message) {
        lastStatus = message;
        DailyLog logger = fileLogger;
        if (logger.writable) {
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String timestamp = format.format(calendar.getTime());
            // The directory is created on every call, so a removed log folder is recreated; mkdirs
            // does nothing when it already exists.
            new File(logger.logDir).mkdirs();
            File file = new File(logger.logDir, logger.currentLogName);
            FileOutputStream stream = null;
            try {
                String line = timestamp + " - " + message + "\n";
                // Append mode keeps earlier lines in the file; the bytes use the platform default
                // charset.
                stream = new FileOutputStream(file, true);
                stream.write(line.getBytes());
                stream.flush();
            } catch (Throwable e) {
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    /**
     * One poll. Each run takes exactly one branch based on login state and Globals.currentTripId,
     * and that branch decides whether and when the next run is posted. The endTripPending early
     * return is the only path that leaves no follow-up run at all.
     */
    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without re-posting stops the loop until startChecks, restartChecks or a
            // delayed end posts it again.
            if (TripActivity.endTripPending) {
                return;
            }

            String log;
            // Builds debug text from the first schedule, in array order, whose first-stop time is
            // still ahead; e.g. 150000 ms ahead gives 150000 / 1000 / 60 = 2 min, because integer
            // division truncates.
            GetBusStatusResponse busStatus = Globals.busStatusResponse;
            if (busStatus != null) {
                log = "no next scheduled trip";
                for (TripSchedule item : busStatus.getTripSchedules()) {
                    if (item.getFirstStopTime() > System.currentTimeMillis()) {
                        long msTillNext = item.getFirstStopTime() - System.currentTimeMillis();
                        long minToNext = ((msTillNext / 1000) / 60);
                        log = "auto check running - Time to next stop time = " + minToNext + "min - current trip id = " + Globals.currentTripId;
                        break;
                    }
                }
            } else {
                log = "no next scheduled trip found";
            }

            // Not logged in: broadcast an auto-login request and poll again after the normal
            // interval.
            if (!Globals.isLoggedIn) {
                Intent intent = new Intent("pelritro.busminderdriver.AutoLogin");
                TripAutoStart.this.context.sendBroadcast(intent);

                TripAutoStart.this.mainHandler.postDelayed(TripAutoStart.this.checkRunnable, TripAutoStart.this.checkIntervalMs);
            } else if (Globals.currentTripId < 0 && TripAutoStart.this.autoStartEnabled && Globals.isLoggedIn) {
                // With no trip and auto start on, the start checks run on the AsyncTask pool,
                // because sendStartTrip sleeps 2 s and the path checks decode routes and write
                // files.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        // When no schedule qualifies, a stored id is handed to scheduleStart: in
                        // the morning lastStopId is tried first, then scheduledRunId; in the
                        // afternoon routeId is tried first, then scheduledRunId; any id of -1 or
                        // less is skipped.
                        if (!checkAutoStart()) {

                            // morning and afternoon use different fallback ids
                            int amLog = Calendar.getInstance().get(Calendar.AM_PM);
                            if (amLog == Calendar.AM) {
                                // Login, trip id and autoStartEnabled are checked again here on
                                // the background thread, because a start sent by checkAutoStart
                                // clears autoStartEnabled.
                                if (Globals.lastStopId > -1 && Globals.currentTripId < 0 && Globals.isLoggedIn && TripAutoStart.this.autoStartEnabled) {
                                    scheduleStart(TripAutoStart.this, Globals.lastStopId);
                                } else if (Globals.scheduledRunId > -1 && Globals.currentTripId < 0 && Globals.isLoggedIn && TripAutoStart.this.autoStartEnabled) {
                                    scheduleStart(TripAutoStart.this, Globals.scheduledRunId);
                                }
                            } else {
                                if (Globals.routeId > -1 && Globals.currentTripId < 0 && Globals.isLoggedIn && TripAutoStart.this.autoStartEnabled) {
                                    scheduleStart(TripAutoStart.this, Globals.routeId);
                                } else if (Globals.scheduledRunId > -1 && Globals.currentTripId < 0 && Globals.isLoggedIn && TripAutoStart.this.autoStartEnabled) {
                                    scheduleStart(TripAutoStart.this, Globals.scheduledRunId);
                                }
                            }
                        }
                        // Posting to mainHandler from this background thread runs the next poll on
                        // the handler's own Looper; this branch always re-posts, even after a
                        // start.
                        TripAutoStart.this.mainHandler.postDelayed(TripAutoStart.this.checkRunnable, TripAutoStart.this.checkIntervalMs);
                    }
                });
            } else if (Globals.currentTripId > 0 && Globals.isLoggedIn) {
                // A trip is under way (id above 0): the end checks run off the main thread, and
                // this run re-posts itself only under the runAgain rule at the end.
                AsyncTask.execute(new Runnable() {

                    @Override
                    public void run() {

                        // Cleared whenever endTrip is called or an end is already pending, because
                        // those paths leave the next poll to endTripRunnable.
                        boolean runAgain = true;
                        // breaking out of this block skips the remaining end trip checks
                        endChecks:
                        if (TripActivity.tripStarted) {

                            long thisMillisecond = System.currentTimeMillis();
                            // The running schedule is searched for only while currentSchedule is
                            // null, so matching happens once per trip.
                            if (Globals.busStatusResponse.getTripSchedules() != null && TripAutoStart.this.currentSchedule == null) {
                                for (TripSchedule schedule : Globals.busStatusResponse.getTripSchedules()) {
                                    // A null entry ends the whole end check for this run, not only
                                    // the loop, because the labelled break leaves the endChecks
                                    // block.
                                    if (schedule == null) {
                                        break endChecks;
                                    }
                                    // A schedule matches when now lies inside its first-to-last
                                    // stop time window, bounds included; the loop does not stop at
                                    // a match, so a later matching schedule replaces an earlier
                                    // one.
                                    if (thisMillisecond >= schedule.getFirstStopTime() && thisMillisecond <= schedule.getLastStopTime()) {

                                        if (schedule.getTripId() == null) {
                                            break endChecks;
                                        }
                                        if (schedule.getTripId().intValue() != Globals.currentTripId && !manualOverride && !TripActivity.tripStarted) {
                                            Globals.logCustomAction(83, -1, "61 SAM - EndTrip 671 ");

                                            if (Globals.currentTripId == -1) {
                                                Globals.logCustomAction(83, -1, "77 SAM FIXED - EndTrip Prevented because tripId -1... Getting actual tripId now ");
                                                Globals.requestBusStatus();
                                                break endChecks;
                                            }
                                            endTrip(true);

                                            runAgain = false;
                                            break endChecks;
                                        }
                                        String log2 = "TripId(actual): " + Globals.currentTripId + " TripId(schedule): " + schedule.getTripId() + " timetable Id: " + schedule.getTripId();
                                        Globals.logCustomAction(81, schedule.getTimetableId(), log2);
                                        // Marking it auto-started lets the off-route end rule
                                        // below apply even to a trip that this class did not
                                        // start.
                                        TripAutoStart.this.currentSchedule = schedule;
                                        schedule.setHasAutoStarted(true);
                                    }
                                }
                            }

                            if (TripAutoStart.this.currentSchedule != null) {
                                // End radius in metres: 150 by default, school setting 114 when it
                                // is an integer, and back to 150 above 1000; e.g. "400" gives 400
                                // and "2000" gives 150.
                                int distanceThreshold = 150;
                                if (Globals.schoolAppSettings != null) {
                                    String settingValue = Globals.schoolAppSettings.get(114);
                                    if (settingValue != null && BMUtils.isInteger(settingValue)) {
                                        distanceThreshold = Integer.valueOf(settingValue);
                                    }
                                }
                                if (distanceThreshold > 1000) {
                                    distanceThreshold = 150;
                                }

                                // Target point built from the schedule's last-stop coordinates.
                                Location endStopLocation = new Location("laststop");
                                endStopLocation.setLatitude(TripAutoStart.this.currentSchedule.getLastStopLatitude());
                                endStopLocation.setLongitude(TripAutoStart.this.currentSchedule.getLastStopLongitude());

                                Stop endStop = null;
                                // While an end is already queued, the checks are skipped and
                                // runAgain becomes false.
                                if (!TripAutoStart.this.endPending) {

                                    Stop stops[];
                                    // Stops come from the start-trip response when there is one,
                                    // otherwise from the bus status; the end stop is the one whose
                                    // id equals the schedule's last trip stop id.
                                    if (Globals.startTripResponse != null) {
                                        stops = Globals.startTripResponse.getStops();
                                    } else {
                                        stops = Globals.busStatusResponse.getStops();
                                    }

                                    if (stops != null) {
                                        for (Stop stop : stops) {
                                            if (stop.getId() == TripAutoStart.this.currentSchedule.getLastTripStopId()) {
                                                endStop = stop;
                                                break;
                                            }
                                        }
                                    }

                                    // The heading test passes by default and is applied only when
                                    // the end stop is found and its bearing is not -1; it then
                                    // uses BearingRange with the stop bearing and the bus bearing
                                    // rounded to an int.
                                    Boolean bearingDestTrue = true;
                                    if (endStop != null) {
                                        if (endStop.getBearing() != -1) {
                                            bearingDestTrue = new BearingRange(Integer.valueOf(endStop.getBearing()), Math.round(Globals.busLocation.location.getBearing())).isBusInRange();
                                        }
                                    }

                                    // Straight-line distance in metres from the bus to the last
                                    // stop.
                                    double endStopDistance = Globals.busLocation.location.distanceTo(endStopLocation);

                                    // Ends the trip only when all of these hold: within the
                                    // radius, the trip id matches the schedule or manualOverride
                                    // is set, the current time is no earlier than 600000 ms (10
                                    // min) before the scheduled last-stop time, and the heading
                                    // test passes. E.g. with the last stop due at time T, ending
                                    // is allowed from T minus 10 min.
                                    if (endStopDistance >= 0 && endStopDistance <= distanceThreshold && (Globals.currentTripId == TripAutoStart.this.currentSchedule.getTripId().intValue() || TripAutoStart.this.manualOverride) && thisMillisecond >= TripAutoStart.this.currentSchedule.getLastStopTime() - (10 * 60 * 1000) && bearingDestTrue) {

                                        if (TripAutoStart.this.currentSchedule != null) {
                                            // Marking the schedule auto-ended keeps checkAutoStart
                                            // from starting it again.
                                            TripAutoStart.this.currentSchedule.setDidAutoEnd(true);
                                            TripAutoStart.this.currentSchedule.setAutoEndTime(System.currentTimeMillis());

                                            int tripStopId = TripAutoStart.this.currentSchedule.getLastTripStopId();

                                            // Reports arrival at the last trip stop with the bus
                                            // position, the current time and the truncated
                                            // heading; NoOpCallback means the server reply is not
                                            // acted on.
                                            UpdateBusTripStop update = new UpdateBusTripStop(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis(), tripStopId, 1, 0, (int) Globals.busLocation.location.getBearing(), 1, true);

                                            Globals.retrofitManager.CallUpdateBusTripStop(update).enqueue(new NoOpCallback());

                                            Globals.logCustomAction(52, TripAutoStart.this.currentSchedule.getTripId(), "sending auto end broadcast");
                                        }
                                        Globals.logCustomAction(83, -1, "62 SAM - EndTrip 787 ");

                                        // A normal end, not a cancel; the follow-up poll is left
                                        // to the delayed end runnable.
                                        endTrip(false);
                                        runAgain = false;
                                    }
                                    //Case where we missed the end trip
                                    else if (TripAutoStart.this.currentSchedule != null && TripAutoStart.this.currentSchedule.isHasAutoStarted()) {
                                        //Get the records path
                                        RouteRecord record = TripAutoStart.this.tripPathStore.findByTripId(TripAutoStart.this.currentSchedule.getTripId());

                                        if (record != null) {
                                            // Decodes the stored encoded polyline into points.
                                            List<LatLng> samplePath = PolyUtil.decode(record.route);

                                            LatLng busLatLng = new LatLng(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude());

                                            // Off route means farther than maxDistance metres from
                                            // every segment, measured along rhumb lines because
                                            // geodesic is false.
                                            if (!PolyUtil.isLocationOnPath(busLatLng, samplePath, false, TripAutoStart.this.maxDistance) && !TripAutoStart.this.endPending) {
                                                TripSchedule schedule = TripAutoStart.this.currentSchedule;
                                                if (schedule != null) {
                                                    int tripId = schedule.getTripId();
                                                    TripAutoStart.this.currentSchedule.setDidAutoEnd(true);
                                                    TripAutoStart.this.currentSchedule.setAutoEndTime(System.currentTimeMillis());
                                                    Globals.logCustomAction(52, tripId, "sending auto end broadcast - further than 3km from path");
                                                }
                                                Globals.logCustomAction(83, -1, "63 SAM - EndTrip 818 ");

                                                endTrip(false);
                                                runAgain = false;
                                            }
                                        }
                                    }
                                } else {
                                    // An end is already queued, so this run does not re-post;
                                    // endTripRunnable will.
                                    runAgain = false;
                                }
                            }
                        } else {
                            // TripActivity reports no trip in progress, so nothing is ended and
                            // runAgain stays true.
                            Globals.logCustomAction(83, -1, "72 SAM - EndTrip about to be called but not on trip anymore!");
                        }

                        // The 1 s follow-up poll is posted only while autoStartEnabled is false;
                        // when it is true, this branch posts no next run.
                        if (runAgain && !TripAutoStart.this.autoStartEnabled) {
                            TripAutoStart.this.mainHandler.postDelayed(TripAutoStart.this.checkRunnable, 1000);
                        }
                    }
                });
            } else {
                // Every other state polls again after the interval: logged in with trip id 0, or
                // with no trip while auto start is off.
                TripAutoStart.this.mainHandler.postDelayed(TripAutoStart.this.checkRunnable, TripAutoStart.this.checkIntervalMs);
            }

            // The debug line is written only when bus setting 78 equals "True" exactly; the
            // comparison is case-sensitive.
            HashMap<Integer, String> settings = Globals.busAppSettings;
            if (settings != null) {
                String doAutoStart = settings.get(78);

                String log2 = log + " auto starts = " + doAutoStart + "is logged in: " + Globals.isLoggedIn + " current trip id: " + Globals.currentTripId + " do start trip checks: " + TripAutoStart.this.autoStartEnabled;
                if (doAutoStart != null && doAutoStart.equals("True")) {

                    Globals.logDebugMessage(log2);
                }
            }

            // Stamped when this run ends, even though the work it handed to the background may
            // still be running.
            TripAutoStart.this.lastCheckTime = System.currentTimeMillis();
        }
    };

    /**
     * Called from the AsyncTask threads, which have no Looper: the start is posted to mainHandler,
     * 2 s later. If that post fails, TripStartRunnable is posted there at once.
     */
    public static void scheduleStart(TripAutoStart autoStart, int stopId) {
        Globals.logCustomAction(50, -1, "SLEEP ENTER");
        try {
            // Because mainHandler is bound to the constructing thread's Looper, the delayed start
            // runs there even though this is called from a background thread.
            autoStart.mainHandler.postDelayed(new DelayedTripStart(autoStart, stopId), 2000);
        } catch (Exception e) {
            autoStart.mainHandler.post(
                    new TripStartRunnable(autoStart, stopId));
        }
    }

    /**
     * Returns the first schedule, in array order, that is not force-ended and whose first-to-last
     * stop time window contains now; returns null when none does or the list is empty or null.
     */
    public static TripSchedule findActiveSchedule() {
        if (Globals.busStatusResponse.getTripSchedules() != null && Globals.busStatusResponse.getTripSchedules().length != 0) {
            for (TripSchedule item : Globals.busStatusResponse.getTripSchedules()) {
                if (System.currentTimeMillis() <= item.getLastStopTime() && item.forceEnded == false) {
                    if (System.currentTimeMillis() >= item.getFirstStopTime() && System.currentTimeMillis() <= item.getLastStopTime()) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the schedule with the earliest first-stop time still in the future, or null if there
     * is none. Ties keep the earlier entry because the test is strict; e.g. first-stop times of
     * now+5 min and now+2 min yield the second.
     */
    public static TripSchedule findNextSchedule() {
        TripSchedule nextScheduledTrip = null;
        if (Globals.busStatusResponse.getTripSchedules() != null && Globals.busStatusResponse.getTripSchedules().length != 0) {
            for (TripSchedule item : Globals.busStatusResponse.getTripSchedules()) {
                if (System.currentTimeMillis() <= item.getLastStopTime()) {
                    if (System.currentTimeMillis() < item.getFirstStopTime() && (nextScheduledTrip == null || nextScheduledTrip.getFirstStopTime() > item.getFirstStopTime())) {
                        nextScheduledTrip = item;
                    }
                }
            }
        }
        return nextScheduledTrip;
    }

    /**
     * Walks every schedule in order and sends the first start it finds, returning true; it returns
     * false when the bus status or its schedules are missing or nothing qualifies. One rule starts
     * a schedule whose first-stop time is within 10 min of now and whose first stop the bus is
     * near; the other starts a schedule whose recorded route the bus is on.
     */
    public final boolean checkAutoStart() {

        long thisMillisecond = System.currentTimeMillis();
        // Window of 600000 ms on each side; e.g. at 08:00 any first-stop time from 07:50 to 08:10
        // inclusive qualifies.
        long maxTime = 10 * 60 * 1000;

        long upperBound = thisMillisecond + maxTime;
        long lowerBound = thisMillisecond - maxTime;


        if (Globals.busStatusResponse == null || Globals.busStatusResponse.getTripSchedules() == null) {
            return false;
        }

        String schedulelogs = "starting checks 1";

        logStatus(schedulelogs);

        // the radius carries over from one schedule to the next
        int RADIUS = 5000;

        for (TripSchedule schedule : Globals.busStatusResponse.getTripSchedules()) {
            Trip trip = null;
            // Finds the trip with the schedule's trip id so its type can be read; when none
            // matches, trip stays null and the distance rule decides.
            for (Object item : Globals.trips) {
                Trip tempTrip = (Trip) item;
                if (schedule.getTripId().intValue() == tempTrip.getId()) {
                    trip = tempTrip;
                    break;
                }
            }

            Location startStopLocation = new Location("firststop");
            startStopLocation.setLatitude(schedule.getFirstStopLatitude());
            startStopLocation.setLongitude(schedule.getFirstStopLongitude());

            // Trip type 8 always counts as near. Types 12, 15 and 16 never count as near and also
            // drop RADIUS to 500 for the distance rules in this and all later iterations. Other
            // trips count as near within RADIUS metres of the first stop; e.g. after a type-12
            // schedule, a later stop 800 m away is not near.
            Boolean proximity = true;
            if (trip != null && trip.getTripTypeId() == 8) {
                proximity = true;
            } else if (trip != null && (trip.getTripTypeId() == 12 || trip.getTripTypeId() == 15 || trip.getTripTypeId() == 16)) {
                proximity = false;
                RADIUS = 500;
            } else if (Globals.busLocation.location.distanceTo(startStopLocation) <= RADIUS) {
                proximity = true;
            } else {
                proximity = false;
            }

            // Adds distance text to statusLog only when the schedule is in the time window, the
            // bus is beyond RADIUS and the schedule has not auto-ended.
            if (schedule.getFirstStopTime() >= lowerBound && schedule.getFirstStopTime() <= upperBound && Globals.currentTripId < 0) {
                if (Globals.busLocation.location.distanceTo(startStopLocation) > RADIUS) {
                    if (!schedule.didAutoEnd()) {
                        statusLog = statusLog + " - distance to next stop = " + Globals.busLocation.location.distanceTo(startStopLocation);
                    }
                }
            }

            logStatus("starting checks 2");
            if (schedule.getFirstStopTime() >= lowerBound && schedule.getFirstStopTime() <= upperBound && Globals.currentTripId < 0) {

                // Besides being near, the schedule must not have auto-ended, must not be skipped
                // and must be refreshed.
                if (proximity && !schedule.didAutoEnd() && !schedule.isSkipped() && schedule.refreshed) {
                    this.tripStartPending = true;

                    schedule.setHasAutoStarted(true);
                    schedule.setAutoStartTime(System.currentTimeMillis());
                    currentSchedule = schedule;

                    logStatus("current trip schedule 1");
                    // Counts start attempts for this schedule; endTrip counts ends the same way,
                    // and both counts appear in the logged text.
                    currentSchedule.startTripCount++;
                    String logText1 = "5 SAM - StartTrip3(Start" + currentSchedule.startTripCount + ",End" + currentSchedule.endTripCount + ") ";
                    Globals.logCustomAction(83, -1, logText1);

                    // Blocks this thread for 2 s inside sendStartTrip before the broadcast goes
                    // out.
                    sendStartTrip(schedule.getTripId(), schedule.getTimetableId(), startStopLocation);

                    logStatus("broadcast start trip 2".equals("") ? "" : "broadcast start trip 1");
                    return true;
                }
            }

            // Second rule: start by being on the recorded route, for schedules that have one
            // stored.
            RouteRecord record = this.tripPathStore.findByTripId(schedule.getTripId());
            if (record != null) {

                //Check if on correct path
                List<LatLng> samplePath = PolyUtil.decode(record.route);
                LatLng point = new LatLng(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude());
                // On-route tolerance in metres: setting 104 when it is an integer, never below
                // 200; e.g. "50" gives 200 and "350" gives 350.
                int mDistance = 200;
                if (Globals.schoolAppSettings != null && Globals.schoolAppSettings.get(104) != null && Globals.schoolAppSettings.get(104) != null && !Globals.schoolAppSettings.get(104).equals("") && BMUtils.isInteger(Globals.schoolAppSettings.get(104))) {
                    mDistance = Integer.parseInt(Globals.schoolAppSettings.get(104));
                }
                if (mDistance < 200) {
                    mDistance = 200;
                }
                boolean onPath = PolyUtil.isLocationOnPath(point, samplePath, false, mDistance);


                // Allowed from the first-stop time until 7 min (420000 ms) before the last-stop
                // time; e.g. with the last stop due at T, starts are possible until T minus 7 min.
                if (thisMillisecond >= schedule.getFirstStopTime() && thisMillisecond <= (schedule.getLastStopTime() - (7 * 60 * 1000))) {
                    if (Globals.currentTripId < 0) {
                        if (onPath) {
                            if (!schedule.didAutoEnd() && !schedule.isSkipped() && schedule.refreshed) {

                                this.tripStartPending = true;

                                schedule.setHasAutoStarted(true);
                                schedule.setAutoStartTime(System.currentTimeMillis());
                                currentSchedule = schedule;

                                logStatus("current trip schedule 2");
                                currentSchedule.startTripCount++;
                                String logText1 = "5 SAM - StartTrip3(Start" + currentSchedule.startTripCount + ",End" + currentSchedule.endTripCount + ") ";
                                Globals.logCustomAction(83, -1, logText1);


                                sendStartTrip(schedule.getTripId(), schedule.getTimetableId(), startStopLocation);

                                logStatus("broadcast start trip 2");
                                return true;
                            }
                        }
                    }
                }
                // Reached only when this schedule's route check did not start a trip.
                logStatus("on path = " + onPath + " current Trip id = " + Globals.currentTripId);
            }

        }


        return false;
    }

    /**
     * Must run off the main thread because it sleeps 2 s; an interrupt only shortens the wait. It
     * then turns autoStartEnabled off, so later polls do not start again until restartChecks, and
     * broadcasts the start with the tripId and tripTimeTableId extras.
     */
    public final void sendStartTrip(int tripId, int tripTimeTableId, Location startStopLocation) {

        Globals.logCustomAction(50, -1, "SLEEP ENTER");
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Globals.logCustomAction(50, -1, "SLEEP EXIT");


        autoStartEnabled = false;

        String infoText = "distance to next stop = " + Globals.busLocation.location.distanceTo(startStopLocation);
        statusLog = statusLog + " - " + infoText;

        String logText = "1 SAM - sending auto start broadcast TripId = " + tripId + " & TimeTableId = " + tripTimeTableId;
        Globals.logCustomAction(51, tripId, logText);

        Intent intent = new Intent("pelritro.busminderdriver.StartTrip");
        intent.putExtra("tripId", tripId);
        intent.putExtra("tripTimeTableId", tripTimeTableId);
        this.context.sendBroadcast(intent);
    }

    /**
     * Begins the polling loop after one interval; each call queues another run, and only
     * restartChecks removes the queued ones.
     */
    public final void startChecks() {
        this.mainHandler.postDelayed(this.checkRunnable, this.checkIntervalMs);
    }

    /**
     * Does nothing when TripActivity reports no trip in progress. Otherwise it logs the call stack
     * and counts the end. Unless an end is already pending, it queues endTripRunnable on
     * endHandler after the delay from setting 113, in seconds.
     */
    public final void endTrip(final boolean cancelling) {

        if (!TripActivity.tripStarted) {
            Globals.logCustomAction(83, -1, "71 SAM - EndTrip about to be called but not on trip anymore!");
            return;
        }

        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        // Starts at index 1, so the first frame of the trace is left out.
        for (int i = 1; i < stack.length; i++) {
            sb.append(stack[i]).append("\n");
        }

        Globals.logCustomAction(83, -1, "56 SAM - EndTrip AUTOSTART '850 - TripAutoStart' : STACK : " + sb);


        if (TripAutoStart.this.currentSchedule != null) {

            // The count goes up before the endPending check below, so a repeated call while an end
            // is pending still increments it.
            TripAutoStart.this.currentSchedule.endTripCount++;

            String logText1 = "5 SAM - EndTrip(Start" + currentSchedule.startTripCount + ",End" + currentSchedule.endTripCount + ") ";
            Globals.logCustomAction(83, -1, logText1);
        }

        // Delay in seconds: setting 113 when it is an integer, otherwise 0; e.g. "30" sends the
        // end broadcast 30000 ms later.
        int searchDelay = 0;

        if (Globals.schoolAppSettings != null) {
            String s = Globals.schoolAppSettings.get(113);
            if (BMUtils.isInteger(s)) {
                searchDelay = Integer.valueOf(Globals.schoolAppSettings.get(113));
            }
        }

        final TripAutoStart that = this;

        // A second call while an end is queued returns here, so only one end runnable is pending
        // at a time.
        if (this.endPending) {
            return;
        }

        Stop lastStop = null;
        // The last stop is the final element of the stops array, taken from the start-trip
        // response when there is one, otherwise from the bus status.
        if (Globals.startTripResponse != null) {
            if (Globals.startTripResponse.getStops() != null && Globals.startTripResponse.getStops().length > 0) {
                lastStop = Globals.startTripResponse.getStops()[Globals.startTripResponse.getStops().length - 1];
            }
        } else {
            if (Globals.busStatusResponse.getStops() != null && Globals.busStatusResponse.getStops().length > 0) {
                lastStop = Globals.busStatusResponse.getStops()[Globals.busStatusResponse.getStops().length - 1];
            }
        }


        int autoEndStopRad = 150;
        String stopRad;
        // Same radius rule as in the end check: setting 114 when it is an integer, 150 otherwise
        // or above 1000; here it only feeds the log text.
        if (Globals.schoolAppSettings != null && (stopRad = Globals.schoolAppSettings.get(114)) != null) {
            if (BMUtils.isInteger(stopRad)) {
                autoEndStopRad = Integer.valueOf(stopRad);
            } else {
                autoEndStopRad = 150;
            }
        }
        if (autoEndStopRad > 1000) {
            autoEndStopRad = 150;
        }

        if (lastStop != null) {
            Location lastStopLocation = new Location("");
            lastStopLocation.setLatitude(lastStopLocation.getLatitude());
            lastStopLocation.setLongitude(lastStopLocation.getLongitude());
            if (this.currentSchedule != null) {
                Globals.logCustomAction(50, -1, "auto ending the trip at - current bearing: " + Globals.busLocation.location.getBearing() + " | current speed = " + Globals.busLocation.location.getSpeed() + " | stop id: " + lastStop.getId() + " | stop bearing: " + lastStop.getBearing() + " | stop auto end distance " + autoEndStopRad + " | current timestamp " + System.currentTimeMillis() + ((this.currentSchedule != null) ? (" | expected end stop time " + (this.currentSchedule.getLastStopTime() - (10 * 60 * 1000))) : ""));
            } else {
                Globals.logCustomAction(50, -1, "auto ending the trip at - current bearing: " + Globals.busLocation.location.getBearing() + " | current speed = " + Globals.busLocation.location.getSpeed() + " | stop id: " + lastStop.getId() + " | stop bearing: " + lastStop.getBearing() + " | stop auto end distance " + autoEndStopRad + " | current timestamp " + System.currentTimeMillis() + " | expected end stop time - null");
            }

        } else {
            if (this.currentSchedule != null) {
                Globals.logCustomAction(50, -1, "auto ending the trip at - current bearing: " + Globals.busLocation.location.getBearing() + " | current speed = " + Globals.busLocation.location.getSpeed() + " | stop id: not found | stop bearing: not found | distance from stop: not found | stop auto end distance " + autoEndStopRad + " | current timestamp " + System.currentTimeMillis() + " | expected end stop time " + (this.currentSchedule.getLastStopTime() - (10 * 60 * 1000)));
            } else {
                Globals.logCustomAction(50, -1, "auto ending the trip at - current bearing: " + Globals.busLocation.location.getBearing() + " | current speed = " + Globals.busLocation.location.getSpeed() + " | stop id: not found | stop bearing: not found | distance from stop: not found | stop auto end distance " + autoEndStopRad + " | current timestamp " + System.currentTimeMillis() + " | expected end stop time - null");
            }
        }

        // When it fires, it broadcasts the end with the Cancelling flag, clears the running
        // schedule and the pending flag, and restarts polling, which the end paths stopped by
        // leaving runAgain false.
        this.endTripRunnable = new Runnable() {
            @Override
            public void run() {

                String logText = "57 SAM - EndTrip AUTOEND DELAYED";
                Globals.logCustomAction(50, -1, logText);

                Intent intent = new Intent("pelritro.busminderdriver.EndTrip");
                intent.putExtra("Cancelling", cancelling);
                that.context.sendBroadcast(intent);
                that.currentSchedule = null;
                that.endPending = false;
                that.mainHandler.postDelayed(that.checkRunnable, that.checkIntervalMs);
            }
        };
        // Set before posting, so the end checks and any further endTrip call see the pending end
        // during the whole delay.
        this.endPending = true;
        // A delay of 0 posts the runnable to run on the handler's next pass.
        this.endHandler.postDelayed(this.endTripRunnable, searchDelay * 1000);
    }

    /**
     * Removes any queued poll and any queued delayed end, turns auto start back on and schedules
     * one fresh poll after the interval.
     */
    public final void restartChecks() {
        this.mainHandler.removeCallbacks(this.checkRunnable);
        this.endHandler.removeCallbacks(this.endTripRunnable);
        this.autoStartEnabled = true;
        this.mainHandler.postDelayed(this.checkRunnable, this.checkIntervalMs);
    }
}
