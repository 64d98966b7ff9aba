/*
 * Tracks one stop of a running trip. The trip logic calls arrive, depart and onLocationUpdate, and
 * the tracker reacts to each call. Each arrival or departure is reported to the server through
 * Globals.retrofitManager. The stop's students are moved into Globals.absentStudents on arrival
 * and out of it on departure, and the change is broadcast to the activity. On arrival the tracker
 * also decides whether to broadcast an end-trip request. Seconds spent stationary at the stop are
 * counted by a Handler-driven ticker: arrive posts it and depart removes it, so an arrive left
 * without a depart keeps the ticker reposting itself. State is shared with the rest of the app
 * through Globals, including currentStopId, absentStudents, currentTripSchedule and tripPhase.
 */
package app.autostart;

import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import app.location2.StopTracker;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.UpdateBusTripStop;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class StopArrivalTracker {

    /**
     * Ids of the students assigned to this stop. arrive and depart resolve them to Student objects
     * by matching ids.
     */
    public int[] studentIds;
    public Stop stop;
    public TripActivity tripActivity;
    public int runTripStopTimeId;
    /**
     * Starts at 50, then the constructor overwrites it with the stop's value. In this class it
     * only appears in the end-trip diagnostic log messages.
     */
    public int arriveDepartDistance;
    /**
     * Compared directly with System.currentTimeMillis, so it is a millisecond timestamp on the
     * same clock.
     */
    public long scheduledTime;
    public Location location;
    public Long scheduledArrivalTime;
    public int stopId;
    public boolean arrived;
    public long exitTime;
    /**
     * arrive appends one entry each time it runs. canEndTrip reads both the count and the last
     * entry.
     */
    public ArrayList<Date> arrivalTimes;
    public boolean isTimingPoint;
    public int bearing;
    public String stopName;
    public boolean autoEndEnabled;
    public boolean endTripLogged;
    /**
     * A value of -1 means guidance has not been spoken yet. Otherwise it holds the millisecond
     * time of the last spoken guidance, which limits speech to once per 300000 ms.
     */
    public long lastVoiceGuidanceTime;
    public String stopCode;
    public int voiceGuidanceDistance;
    public String voiceGuidanceDirections;
    /**
     * Once set, the timing-point dialog path is not entered again for this tracker.
     */
    public boolean timingPointShown;
    public boolean timingPointEnabled;
    public boolean forcedExit;
    public StopTracker callback;
    public Date scheduledDate;
    public boolean exited;
    public boolean diversionNotified;
    /**
     * Latched by canEndTrip(true). After that, every later canEndTrip call returns false.
     */
    public boolean earlyExitRecorded;
    public boolean onDiversion; // meaning there is a diversion on this stop
    public boolean diversionEnd; // meaning that this is the end of the diversion

    /**
     * Counts ticker runs during which the bus was nearly stationary. depart logs it and then
     * resets it to zero.
     */
    public int secondsAtStop;
    /**
     * One tick per 1000 ms, so each increment of secondsAtStop stands for about one second.
     */
    public int updateIntervalMs;
    /**
     * Created with no Looper argument, so the ticker runs on the looper of the thread that
     * constructed the tracker.
     */
    public Handler handler;

    public TimeAtStopTicker timeAtStopTicker;

    public boolean pendingArrival = false;

    // constructor
    public StopArrivalTracker(Stop stop, TripActivity tripActivity, StopTracker callback) {
        // Several of these defaults (directions, arriveDepartDistance, autoEndEnabled, stopCode)
        // are replaced further down by the stop's own values.
        voiceGuidanceDirections = "";
        scheduledDate = null;
        timingPointShown = false;
        exited = false;
        runTripStopTimeId = 0;
        arriveDepartDistance = 50;
        exitTime = -1;
        autoEndEnabled = false;
        endTripLogged = false;
        lastVoiceGuidanceTime = -1;
        stopCode = "";
        timingPointEnabled = false;
        forcedExit = false;
        arrivalTimes = new ArrayList<>();
        diversionNotified = false;
        earlyExitRecorded = false;
        secondsAtStop = 0;
        updateIntervalMs = 1000;
        handler = new Handler();
        timeAtStopTicker = new TimeAtStopTicker();

        this.stop = stop;
        this.callback = callback;
        // Wraps the stop coordinates in a Location so onLocationUpdate can use Location.distanceTo
        // against the bus position.
        location = new Location("stop");
        location.setLatitude(stop.getLatitude());
        location.setLongitude(stop.getLongitude());
        stopId = stop.getId();
        stopName = stop.getName();
        studentIds = stop.getStudents();
        onDiversion = stop.onDiversion;
        diversionEnd = stop.diversionTypeEnd;
        arrived = false;
        scheduledTime = stop.getScheduledTime();
        scheduledArrivalTime = stop.getScheduledArrivalTime();
        // scheduledDate is the non-null check that canEndTrip relies on before it compares arrival
        // times.
        try { scheduledDate = new Date(this.scheduledTime); } catch (Exception ignored) {}
        this.tripActivity = tripActivity;
        voiceGuidanceDistance = stop.getVoiceGuidanceDistance();
        voiceGuidanceDirections = stop.getVoiceGuidanceDirections();
        isTimingPoint = stop.getIsTimingPoint();
        bearing = stop.getBearing();
        arriveDepartDistance = stop.getArriveDepartDistance();
        autoEndEnabled = stop.isAutoEndEnabled();
        stopCode = stop.getStopCode();
    }

    // This method is called when this StopArrivalTracker's stop is arrived at.
    public void arrive(int triggerSource) {
        // Globals.currentStopId stays set until depart logs it and resets it to -1.
        arrived = true;
        Globals.currentStopId = stopId;

        // A repeat arrival at the same stop adds a second entry. canEndTrip then compares the
        // latest entry with the schedule.
        arrivalTimes.add(new Date());

        // telling server that bus
        // is at stop
        UpdateBusTripStop stopRequest = new UpdateBusTripStop(
                Globals.busLocation.getLatitude(),
                Globals.busLocation.getLongitude(),
                System.currentTimeMillis(),
                stopId, 1, 0,
                (int)Globals.busLocation.location.getBearing(),
                triggerSource,
                canEndTrip(false));

        // Arrive passes 1 and 0 where depart passes 2 and runTripStopTimeId.
        Globals.retrofitManager.CallUpdateBusTripStop(stopRequest).enqueue(new StopArrivalCallback(this));

        String logMsg;
        // Whole minutes past schedule, with each integer division truncating toward zero. For
        // example, 510000 ms late gives 510 s, then 8 min; that is above 7, so it logs "480
        // seconds late". Arriving 30 s early gives -30 / 60 = 0, so nothing is logged; the early
        // branch needs at least a full minute.
        int timeWarning = (int) (((System.currentTimeMillis() - scheduledTime) / 1000) / 60);
        if (timeWarning > 7) {
            long timeDiff = (System.currentTimeMillis() - scheduledTime) / 1000;
            logMsg = "Bus is running " + timeWarning * 60 + " seconds late";
            Globals.logCustomAction(34, timeWarning, logMsg);
        } else if (timeWarning < 0) {
            logMsg = "Bus is " + timeWarning * 60 + " seconds early";
            Globals.logCustomAction(35, timeWarning, logMsg);
        }

        // if students exist at the stop, then add them to the absent hit list
        if (studentIds != null && studentIds.length > 0) {

            // For each student id, Globals.allStudents is scanned linearly. Ids with no matching
            // student are skipped silently.
            for (int studId : studentIds) {
                // find student object
                Student tempStudent = null;
                for (Student student : Globals.allStudents) {
                    if (student.getId() == studId) {
                        tempStudent = student;
                        break;
                    }
                }

                // make sure student exists in student list
                if (tempStudent != null) {
                    // depart removes these same students again by matching ids against
                    // absentStudents.
                    Globals.absentStudents.add(tempStudent);
                }
            }

            // Refreshed only when this stop has students, after the shared list has changed.
            tripActivity.refreshPageAdapter();

        }

        // if any students are listed as absent, broadcast the arrival
        if (Globals.absentStudents.size() > 0) {
            // The condition tests the whole shared list, so this can fire even when this stop has
            // no students of its own.
            Intent arriveAtStopIntent = new Intent("pelritro.busminderdriver.StudentsAtStopArrive");
            tripActivity.sendBroadcast(arriveAtStopIntent);
        }

        // time frame in minutes; app setting 168 overrides the default
        int windowMinutes = 10;
        // The setting must be a base-10 integer. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException out of arrive, before the time-at-stop ticker is posted.
        if (Globals.tripAppSettings != null
                && Globals.tripAppSettings.get(168) != null
                && !Globals.tripAppSettings.get(168).equals("")) {
            windowMinutes = Integer.parseInt(Globals.tripAppSettings
                    .get(168));
        }

        // For the default 10 minutes, frameMs is 600000. negFrameMs is used only in the log text.
        long frameMs = windowMinutes * 60 * 1000;
        long negFrameMs = frameMs * -1;

        // Positive when the scheduled time is still ahead (arriving early), negative when arriving
        // late. For example, arriving 12 minutes early with a 10-minute window gives 720000, which
        // exceeds frameMs and goes to the later branches.
        long timeDiff = scheduledTime - System.currentTimeMillis();

        if (triggerSource == 1 || forcedExit)
        {
            TripSchedule currentTrip = Globals.currentTripSchedule;
            if (currentTrip != null) {
                currentTrip.exitedStops.add(this);
            }
        }

        // Covers every late arrival and any early arrival within the window. For example, 5
        // minutes early gives 300000, which is at most 600000 and enters here.
        if (timeDiff <= frameMs) { // correct timing for end trip
            // Auto end is considered only when the stop is not on a diversion or is the end of
            // one.
            if (!onDiversion || diversionEnd) { // Check for auto end trip
                // The start-trip response is checked first and the bus status response second.
                // Both paths require triggerSource 1.
                StartTripResponse tripResponse = Globals.startTripResponse;
                if (tripResponse != null && tripResponse.isAutoEndEnabled() && triggerSource == 1) {
                    Globals.logCustomAction(50, triggerSource,
                            "end trip was run and a broadcast should have been sent out because auto end is enabled in start trip");
                    // notify that end trip has been requested
                    Intent endTripIntent = new Intent("pelritro.busminderdriver.EndTrip");
                    endTripIntent.putExtra("tripId", Globals.currentTripId);
                    tripActivity.sendBroadcast(endTripIntent);

                } else {
                    GetBusStatusResponse busStatusResponse = Globals.busStatusResponse;
                    if (busStatusResponse != null && busStatusResponse.isAutoEndEnabled() && triggerSource == 1) {
                        Globals.logCustomAction(50, triggerSource,
                                "end trip was run and a broadcast should have been sent out because auto end is enabled in bus status");
                        // notify that end trip has been requested
                        Intent endTripIntent = new Intent("pelritro.busminderdriver.EndTrip");
                        endTripIntent.putExtra("tripId", Globals.currentTripId);
                        tripActivity.sendBroadcast(endTripIntent);

                    } else if (triggerSource == 1) {
                        // Neither response enables auto end, so the diagnostics are logged once.
                        // endTripLogged is shared with the early-arrival branch below, so at most
                        // one such message is logged per tracker.
                        if (endTripLogged == false) {

                            boolean autoEnableStartTrip = false;

                            if (Globals.startTripResponse != null) {
                                autoEnableStartTrip = Globals.startTripResponse.isAutoEndEnabled();
                            }

                            boolean autoEnableBusStatus = false;
                            if (Globals.busStatusResponse != null) {
                                autoEnableBusStatus = Globals.busStatusResponse.isAutoEndEnabled();
                            }

                            int timeFrame = windowMinutes;
                            // The distance is computed from Globals.busLocation to the stop in
                            // whole metres.
                            String message = "end trip not run while in the correct time frame - +-time frame = "
                                    + timeFrame
                                    + " | actual time early = "
                                    + frameMs
                                    + " | actual time late = "
                                    + negFrameMs
                                    + " | actual time diff = "
                                    + timeDiff
                                    + " | triggering arrive depart distance = "
                                    + arriveDepartDistance
                                    + " | actual distance from stop = "
                                    + distanceToStop(Globals.busLocation.getLatitude().doubleValue(), Globals.busLocation.getLongitude().doubleValue(), location.getLatitude(), location.getLongitude())
                                    + " | start trip auto end enabled = "
                                    + String.valueOf(autoEnableStartTrip)
                                    + " | busStatus auto end enabled = "
                                    + String.valueOf(autoEnableBusStatus)
                                    + " | stop auto end enabled = "
                                    + autoEndEnabled;

                            Globals.logCustomAction(50, triggerSource, message);

                            endTripLogged = true; // limit message to 1 log entry.
                        }
                    }
                }
            }
        } else if (autoEndEnabled) {
            // Reached only when arriving more than the window early. The stop's own flag
            // broadcasts the end-trip request for any triggerSource.
            Globals.logCustomAction(50, triggerSource,
                    "end trip was run and a broadcast should have been sent out because auto end is enabled on the stop");
            // notify that end trip has been requested
            Intent endTripIntent = new Intent("pelritro.busminderdriver.EndTrip");
            endTripIntent.putExtra("tripId", Globals.currentTripId);
            tripActivity.sendBroadcast(endTripIntent);
        } else {
            // Early beyond the window with no stop-level auto end: the diagnostics are logged
            // once, only for triggerSource 1.
            if (triggerSource == 1) {
                if (endTripLogged == false) {
                    boolean autoEnableStartTrip = false;

                    if (Globals.startTripResponse != null) {
                        autoEnableStartTrip = Globals.startTripResponse
                                .isAutoEndEnabled();
                    }

                    boolean autoEnableBusStatus = false;
                    if (Globals.busStatusResponse != null) {
                        autoEnableBusStatus = Globals.busStatusResponse
                                .isAutoEndEnabled();
                    }

                    int timeFrame = windowMinutes;
                    String message = "end trip not run with following data - time frame = "
                            + timeFrame
                            + " | actual time early = "
                            + frameMs
                            + " | actual time late = "
                            + negFrameMs
                            + " | actual time diff = "
                            + timeDiff
                            + " | triggering arrive depart distance = "
                            + arriveDepartDistance
                            + " | actual distance from stop = "
                            + distanceToStop(Globals.busLocation.getLatitude().doubleValue(), Globals.busLocation.getLongitude().doubleValue(), location.getLatitude(), location.getLongitude())
                            + " | start trip auto end enabled = "
                            + autoEnableStartTrip
                            + " | busStatus auto end enabled = "
                            + autoEnableBusStatus
                            + " | stop auto end enabled = " + autoEndEnabled;

                    Globals.logCustomAction(50, triggerSource, message);

                    endTripLogged = true; // limit message to 1 log entry.
                }
            }
        }

        // Start the time-at-stop counter; depart stops it.
        handler.postDelayed(timeAtStopTicker, updateIntervalMs);
    }

    public void depart(int triggerSource) {

        // exitTime stays -1 until the first departure.
        exitTime = System.currentTimeMillis();

        TripSchedule currentTrip = Globals.currentTripSchedule;

        // exitedStops receives this tracker on every departure, whatever the trigger source.
        if (currentTrip != null) {
            currentTrip.exitedStops.add(this);
        }

        arrived = false;

        exited = true;

        // Tell the server that we left the stop
        UpdateBusTripStop stopRequest = new UpdateBusTripStop(
                Globals.busLocation.getLatitude(),
                Globals.busLocation.getLongitude(),
                System.currentTimeMillis(),
                stopId, 2, runTripStopTimeId,
                (int)Globals.busLocation.location.getBearing(),
                triggerSource,
                canEndTrip(true));

        // The request is sent asynchronously, and its result is handled by StopDepartureCallback.
        // canEndTrip(true) above may latch earlyExitRecorded before this call goes out.
        Globals.retrofitManager.CallUpdateBusTripStop(stopRequest).enqueue(new StopDepartureCallback(this));

        // Reverses arrive: each of this stop's students still found in absentStudents is removed.
        // Ids already removed elsewhere are skipped.
        if (studentIds != null && studentIds.length > 0) {

            for (int studId : studentIds) {

                // find student object
                Student tempStudent = null;

                for (Student student : Globals.absentStudents) {

                    if (studId == student.getId()) {
                        tempStudent = student;
                        break;
                    }

                }

                // make sure student exists in student list
                if (tempStudent != null) {
                    Globals.absentStudents.remove(tempStudent);
                }

            }

            tripActivity.refreshPageAdapter();
        }

        // Reads the global before it is reset. This is whatever id the most recent arrive set,
        // which can belong to another tracker.
        String message = "Exitting stop id: " + Globals.currentStopId;
        Globals.logCustomAction(61, stopId, message);

        Globals.currentStopId = -1;

        // notify that depart from stop has occurred
        Intent departFromStopIntent = new Intent("pelritro.busminderdriver.StudentsAtStopLeave");
        tripActivity.sendBroadcast(departFromStopIntent);

        // The ticker is stopped before secondsAtStop is logged and reset, so a later arrival
        // counts from zero.
        handler.removeCallbacks(timeAtStopTicker);

        String time = "Time at " + stopName + " for " + secondsAtStop + " seconds";
        Globals.logCustomAction(90, stopId, time);
        secondsAtStop = 0;

        // Advanced once per departure.
        Globals.tripPhase++;
    }

    /**
     * Handles two independent jobs per location fix: throttled voice guidance, and a one-time
     * timing-point dialog.
     */
    public void onLocationUpdate(TextToSpeech voice, Location loc) {
        // The timing-point block below runs only when this tracker's stop code matches that of the
        // last passed stop.
        StopArrivalTracker currentStop = Globals.lastPassedStop;

        // handle voice guidance on location changes
        BearingRange br = new BearingRange(
                Integer.valueOf(bearing),
                loc.getBearing(),
                0);

        // Speaks only when the global voice flag is on and at least 300000 ms have passed since
        // the last guidance.
        if (Globals.isVoiceStopsEnabled) {
            // Handle speaking of directions
            if ((System.currentTimeMillis() - lastVoiceGuidanceTime) >= 300000 || lastVoiceGuidanceTime == -1) {
                // distanceToStop gives metres, the same unit that Location.distanceTo gives
                // further down.
                double distance = distanceToStop(Globals.busLocation.getLatitude(),
                        Globals.busLocation.getLongitude(),
                        this.location.getLatitude(), this.location.getLongitude());

                // Guidance needs the bus within voiceGuidanceDistance metres of the stop and the
                // heading check to pass. The distance here comes from Globals.busLocation, not
                // from loc.
                if (distance <= voiceGuidanceDistance && br.isBusInRange()) {

                    // QUEUE_ADD queues the directions after any speech already pending instead of
                    // interrupting it.
                    voice.speak(voiceGuidanceDirections,
                            TextToSpeech.QUEUE_ADD, null);
                    Globals.logCustomAction(30, -1, voiceGuidanceDirections);
                    lastVoiceGuidanceTime = System.currentTimeMillis();
                }
            }
        }

        // TextUtils.equals is null-safe, so two null stop codes count as a match.
        if (isTimingPoint
                && currentStop != null
                && TextUtils.equals(currentStop.stop.getStopCode(), stop.getStopCode())) {
            // Location.distanceTo returns metres, the same unit as voiceGuidanceDistance.
            float distance = loc.distanceTo(this.location);

            if (distance <= voiceGuidanceDistance && br.isBusInRange()) {

                if (isTimingPoint && !timingPointShown) {
                    // The dialog path needs the scheduled time to be in the future and under
                    // 1800000 ms away. For example, 12 minutes ahead shows the dialog, 40 minutes
                    // ahead logs the failure below, and a time already passed does nothing.
                    if (scheduledTime > System.currentTimeMillis()) {
                        if ((scheduledTime - System.currentTimeMillis()) < 1800000) {
                            // Set before the settings check and the heading re-check. Even if
                            // either one stops the dialog, this path is not retried.
                            timingPointShown = true;

                            // Setting 124 must equal exactly "False", case-sensitive, to suppress
                            // the dialog. The local variable shadows the field of the same name.
                            if (Globals.schoolAppSettings != null) {
                                String timingPointEnabled = Globals.schoolAppSettings
                                        .get(124);
                                if (timingPointEnabled != null
                                        && timingPointEnabled.equals("False")) {
                                    return;
                                }
                            }

                            // re-check the stop bearing against the bus's
                            // current heading
                            br = new BearingRange(
                                    Integer.valueOf(
                                            bearing),
                                    Globals.busLocation.location
                                            .getBearing());

                            // A second heading check against Globals.busLocation. If it fails, the
                            // dialog is skipped for good, because timingPointShown is already
                            // true.
                            if (br.isBusInRange()) {

                                // Despite its name, this holds the current time in milliseconds.
                                long timeDiff = System.currentTimeMillis();

                                // timeLeft in minutes not seconds
                                long timeLeft = (scheduledTime - timeDiff) / 1000 / 60;

                                // open a timing point dialog window
                                final TimingPointDialog dialog = new TimingPointDialog(
                                        tripActivity);

                                // The ticker receives both this tracker and the dialog it drives.
                                dialog.setCallback(new CountdownTicker(this, dialog));

                                dialog.show();

                                // StopTiming point started
                                String stopScheduleTime = "";
                                String currentTime = "";

                                // Formats in the device's default locale and time zone.
                                DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

                                Date date = new Date(scheduledTime);

                                Date date1 = new Date(System.currentTimeMillis());

                                stopScheduleTime = timeFormat.format(date);
                                currentTime = timeFormat.format(date1);

                                String message = "timing point started at - Stop schedule: "
                                        + stopScheduleTime
                                        + " current time: - "
                                        + currentTime;
                                Globals.logCustomAction(32, stopId, message);

                                // play audible to notify driver that a
                                // timing point has started
                                ToneGenerator toneGenerator = new ToneGenerator(
                                        AudioManager.STREAM_NOTIFICATION, 100);
                                MediaPlayer routeWaits = MediaPlayer
                                        .create(tripActivity, R.raw.route_wait);

                                // The player releases itself when playback ends, so no reference
                                // is kept.
                                routeWaits.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                                routeWaits.start();
                                toneGenerator.release();
                            }
                        } else {

                            // Reached when the schedule is 30 minutes or more ahead.
                            // timingPointShown stays false, so a later update can still show the
                            // dialog once inside the window, and this message can repeat.
                            String message = "timing point dialog FAILED  - Not scheduled to display timing point! TimeAllowance = "
                                    + 1800000
                                    + " | ScheduledTime = "
                                    + scheduledTime
                                    + " | CurrentTime = "
                                    + System.currentTimeMillis();
                            Globals.logCustomAction(115, stopId, message);
                        }
                    }
                }
            }
        }
    }

    // Haversine formula applied to the coordinates in radians (earth radius in
    // meters), result in meters
    public int distanceToStop(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371000; // meters
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // a is the squared half-chord between the points, and c is their angular distance. For
        // example, a latitude difference of 0.001 degrees gives 6371000 × 1.745e-5 ≈ 111.19 m,
        // returned as 111.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = earthRadius * c;

        StopArrivalTracker currentStop = StopTracker.currentStop;
        if (currentStop != null && currentStop.stopId == stopId) {
            String message = String.valueOf(dist);
        }

        // Truncated to int meters. For example, dist 250.7 returns 250.
        return (int) dist;
    }

    public boolean canEndTrip(boolean checkingTime) {
        // Once depart's check has latched an early exit, the trip can no longer be ended from this
        // stop.
        if (earlyExitRecorded) {
            return false;
        }

        // No arrival recorded yet: ending is allowed.
        if (scheduledDate == null || arrivalTimes == null || arrivalTimes.isEmpty()) {
            return true;
        } else if (arrivalTimes.size() == 1) {
            return true;
        } else {
            Date arrival = arrivalTimes.get(arrivalTimes.size() - 1);
            // earlyBy is positive when the latest arrival came after the scheduled time. For
            // example, 5 minutes after gives 300000, which is under 1200000: it returns true, and
            // when checkingTime is set it latches earlyExitRecorded. 25 minutes after returns
            // false.
            long earlyBy = arrival.getTime() - scheduledTime;
            if (earlyBy <= 0) { // arrived on or before the scheduled time
                return true;
            } else if (earlyBy < 20 * 60 * 1000) { // 20 minutes
                if (checkingTime) {
                    // Only depart passes true, so arrive's check never latches the flag.
                    earlyExitRecorded = true;
                }
                return true;
            } else { // 20 minutes or more late
                return false;
            }
        }
    }

    /**
     * Runs every update interval and increments secondsAtStop while the
     * bus speed is at most 0.55.
     */
    private class TimeAtStopTicker implements Runnable {
        @Override
        public void run() {

            // Location.getSpeed is in metres per second, so 0.55 is about 2 km/h. Ticks while the
            // bus moves faster are not counted.
            if (Globals.busLocation.location.getSpeed() <= 0.55) {
                secondsAtStop++;
            }

            // Reposts itself unconditionally. Only depart's removeCallbacks stops the loop.
            handler.postDelayed(timeAtStopTicker, updateIntervalMs);
        }
    }
}
