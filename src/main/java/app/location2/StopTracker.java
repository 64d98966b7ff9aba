package app.location2;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.NextStop.NextStopEnterExitStop;
import pelritro.busminderdriver.PelriTro_API.NextStop.NextStopLocChanged;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.PelriTro_API.Responses.VoiceSegment;
import pelritro.busminderdriver.PelriTro_API.Responses.VoiceSegmentWaypoint;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import app.autostart.StopArrivalTracker;
import app.autostart.TripAutoStart;
import app.autostart.VoiceSegment2;
import app.autostart.MediaCache;
import app.autostart.BearingRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.UUID;

import app.driver.ui.TtsInitListener.InfoPanel;

import app.tripinfo.InfoSubscriber;

import app.driver.ui.RouteFragment;

public final class StopTracker implements LocationListener {
    public TextToSpeech tts;
    public Location lastLocation;
    public boolean offRoute = false;
    public boolean insideStopRegion;

    // Route polyline used to detect the bus going off route
    public List<LatLng> routePoints = new ArrayList<>();
    public long lastOffRouteLogTime = 0;

    public static ArrayList<StopArrivalTracker> stops; // Stops the trip will call at
    public static StopArrivalTracker currentStop; // Next stop the bus is heading to
    public static Integer nextStopDistance = 99999;
    public int nextStopPosition = 0; // The position of the next stop to service
    public int lastPassedStopPosition = -1; // The position of the next timing point shown to the driver
    public boolean active = false;
    public boolean routeChecked = false;
    public int updateCounter = 0;
    public int stopsReturnCounter = 0;
    public int errorCounter = 30;
    public String debugStage = "1";
    public ArrayList<VoiceSegment2> voiceWaypoints;
    public MediaPlayer mediaPlayer;
    public ArrayList<RegionEntry> pendingEvents = new ArrayList<>(); // Stop entry events collected during a location update
    public TripActivity activity; // The trip activity that receives broadcasts
    public int checkCounter = 0;
    public Handler handler = null;
    public Runnable arriveRunnable = null;

    public static StopArrivalTracker arrivingStop = null; // Stop whose delayed arrival is pending
    public static int arrivingStopPosition = 0;
    public MediaCache mediaCache;

    public InfoSubscriber infoSubscriber;

    /**
     * Creates a stop tracker for the trip. Handles gps location updates
     * @param tripActivity Reference to the trip activity
     * @param waypoints The voice segments whose waypoints are announced
     * @param stopList The stops of the trip
     * @param ttsObject The text to speech engine
     * @param polyLinePoints The route polyline
     */
    public StopTracker(TripActivity tripActivity, VoiceSegment[] waypoints, Stop[] stopList, TextToSpeech ttsObject, List<LatLng> polyLinePoints) {
        // Set initial settings
        tts = ttsObject;
        activity = tripActivity;
        // stops is static, so building a tracker replaces the list seen through the static fields
        // of every instance.
        stops = new ArrayList<>();
        voiceWaypoints = new ArrayList<>();
        routePoints = polyLinePoints;

        mediaCache = new MediaCache(tripActivity);
        mediaPlayer = new MediaPlayer();

        active = true;
        UUID.randomUUID();


        // Globals.busLocation must be set before a tracker is built.
        final LatLng BUS_LATLNG = new LatLng(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude());

        TripSchedule tripSchedule = Globals.currentTripSchedule;
        if (tripSchedule!=null) {
            tripSchedule.stopCount = stopList.length;
            if (stopList.length > 0) {
                tripSchedule.lastStopName = stopList[stopList.length-1].getName();
            }
        }

        if (stopList!=null && stopList.length>0) {
            for (Stop stop : stopList) {
                stop.getId();
                stop.setup();
                stops.add(new StopArrivalTracker(stop, tripActivity, this)); // Construct the stop list
            }
            // The final stop is flagged for a forced exit and published as Globals.finalStop.
            stops.get(stops.size()-1).forcedExit=true;
            Globals.finalStop = stops.get(stops.size()-1);
        }

        // Check for deviation from planned route
        checkRouteDeviation(BUS_LATLNG);

        if(waypoints!= null){
            for (VoiceSegment voiceSegment : waypoints){
                if(voiceSegment.getWaypoints() != null){
                    for(VoiceSegmentWaypoint waypoint: voiceSegment.getWaypoints()){
                        // Create the voiceSegment
                        voiceWaypoints.add(new VoiceSegment2(waypoint));
                    }
                }
            }
        }
    }

    /**
     * Checks the stop's radius to set the stop entered/exited state
     * @param stop The stop the bus is at or approaching
     * @param location The bus's current location
     * @param i The stops array index
     * @param isLast Setting flag that lets the last stop be entered regardless of bearing
     */
    public final void checkStopRadius(StopArrivalTracker stop, Location location, int i, boolean isLast, int silentSeconds) {
        int numStops = stops.size();
        BearingRange calcBearing = new BearingRange(stop.bearing, location.getBearing(), 0);
        if (i < 4){
            int id = stops.get(i).stopId;
            int nextId = stops.get(nextStopPosition).stopId;
            float distance = location.distanceTo(stop.location);
            boolean inRange = calcBearing.isBusInRange();
        }

        // condition 1: stop radius + correct bearing = arrival
        // condition 2: stop radius + last stop = arrival, only when condition 1 queued nothing
        // condition 3: stop radius + not correct bearing = pending arrival, logged once

        // condition 1: arrival ---------------------------------------------------------------------------------
        boolean cond1 =
                location.distanceTo(stop.location)<=stop.arriveDepartDistance // if distance is within radius
                && !stop.arrived // if stop not already arrived
                && calcBearing.isBusInRange(); // if bus bearing is within required range

        boolean queued = false;
        if (cond1) {
            // Globals.lastStopEntryTime holds the time of the last stop entry in milliseconds, set in
            // processPendingEvents and onStopEntered. A value of -1 means no entry yet. With
            // silentSeconds = 10, an entry is queued only once at least 10 * 1000 = 10,000 ms have
            // passed since the last one.
            double filterMillis = System.currentTimeMillis() - Globals.lastStopEntryTime;
            if ((filterMillis >= silentSeconds * 1000) || Globals.lastStopEntryTime == -1) {
                // The true flag sends this entry down the full enter path in processPendingEvents,
                // which buffers an EnterStop event.
                RegionEntry re = new RegionEntry(i, stop, true);
                pendingEvents.add(re);
                queued = true;
            }
        }


        // condition 2: arrival ---------------------------------------------------------------------------------
        boolean cond2 =
                !queued
                && location.distanceTo(stop.location)<=stop.arriveDepartDistance // if distance is within radius
                && !stop.arrived // if stop not already arrived
                && isLast; // bearing check not required

        if (cond2) {
            double filterMillis = System.currentTimeMillis() - Globals.lastStopEntryTime;
            if ((filterMillis >= silentSeconds * 1000) || Globals.lastStopEntryTime == -1) {
                int stopPosition = stops.indexOf(stop);
                if (stopPosition == stops.size() - 1) {
                    RegionEntry re = new RegionEntry(i, stop, false);
                    pendingEvents.add(re);
                }
            }
        }


        // condition 3: inside the radius but at the wrong bearing -------------------------------------------------
        boolean cond3 =
                location.distanceTo(stop.location)<=stop.arriveDepartDistance // if distance is within radius
                && !stop.arrived // if stop not already arrived
                && !calcBearing.isBusInRange() // if the bus is NOT at the required bearing
                && !stop.pendingArrival; // if the bus is not already in a pending arrival state

        if (cond3) {
            String calcOut = calcBearing.describe();
            int stopPosition = stops.indexOf(stop);
            int numStopsAfter = stops.size();
            String stuffToLog = calcBearing.describe();
            Globals.logCustomAction(89, stop.stopId, stuffToLog);

            stop.pendingArrival = true; // Stops multiple logs of the same info on the same stop
        }

        // While arrived and inside the radius, show the minutes until the scheduled time
        if (stop.arrived && location.distanceTo(stop.location)<=stop.arriveDepartDistance) {
            // The countdown is truncated toward zero. For example, 150,000 ms left gives 2
            // minutes, and 90,000 ms past the scheduled time gives -1.
            long countdown = stop.scheduledTime - System.currentTimeMillis();
            int roughMinutes = (int) (countdown / 1000) / 60;
            InfoPanel infoPanel = (InfoPanel) infoSubscriber;
            infoPanel.showCountdown(roughMinutes);
        }

        /**
         * Exit events only get triggered when (1) still "arrived" state & (2) now outside radius
         */
        if (stop.arrived && location.distanceTo(stop.location)>stop.arriveDepartDistance && insideStopRegion) {
            float distToStop = location.distanceTo(stop.location);
            onStopExited(stop, i, location, "checkEnterOrExitStopRadius-A");
        }
    }

    /**
     * Checks the stop's arrive and departure polygons to set the stop entered/exited state
     * @param stop The stop the bus is at or approaching
     * @param location The bus's current location
     * @param i The stops array index
     * @param isLast Setting flag that lets the last stop be entered regardless of bearing
     */
    public final void checkStopRegion(StopArrivalTracker stop, Location location, int i, boolean isLast, int silentSeconds) {
        if (!stop.arrived) { // Ignore tracker matches if the stop is already arrived
            double filterMillis = System.currentTimeMillis() - Globals.lastStopEntryTime;
            if ((filterMillis >= silentSeconds * 1000) || Globals.lastStopEntryTime == -1) {
                Integer arriveTarget = stop.stop.arriveCatchmentBearing;
                BearingRange calc = (arriveTarget==null ?
                        new BearingRange((int) location.getBearing(), location.getBearing(), 0) :
                        new BearingRange(arriveTarget, location.getBearing(), 0));
                // Operator precedence makes this "bearing in range, or (isLast and this is the
                // final stop)". So the final stop may be entered at any bearing only when isLast
                // is set.
                if (calc.isBusInRange() || isLast && stops.indexOf(stop) == stops.size() - 1) {
                    // If stop is entered
                    if (PolyUtil.containsLocation(new LatLng(location.getLatitude(), location.getLongitude()), stop.stop.arrivePolygon, true)) {
                        // Arrival is split in two. The stop is marked arrived and insideStopRegion
                        // is set right away, so later updates cannot arrive it again or enter
                        // another stop. The enter work itself runs later in onStopArrived.
                        arrivingStop = stop;
                        arrivingStopPosition = i;
                        stop.arrived = true;
                        insideStopRegion = true; // This will ensure nothing else can be arrived at until we actually depart
                        // Arrival is completed after the stop's catchment delay
                        handler = new Handler();
                        arriveRunnable = new Runnable() {
                            @Override
                            public void run() {
                                onStopArrived(stop, i);
                            }
                        };
                        // arriveCatchmentDelay is in seconds. For example, a delay of 5 posts the
                        // arrival 5,000 ms later, and 0 posts it at once.
                        handler.postDelayed(arriveRunnable, stop.stop.arriveCatchmentDelay * 1000);
                    }
                }
            }
        }

        // If the bus is inside a stop zone and has not yet departed
        if (stop.arrived && insideStopRegion) {
            long diffInMs = stop.scheduledTime - System.currentTimeMillis();
            int diffInMinutes = (int) (diffInMs / 1000) / 60;
            ((InfoPanel) this.infoSubscriber).showCountdown(diffInMinutes);
            Integer departTarget = stop.stop.departCatchmentBearing;
            BearingRange calcOut = (departTarget==null ?
                    new BearingRange((int) location.getBearing(), location.getBearing(), 0) :
                    new BearingRange(departTarget, location.getBearing(), 0));
            if (calcOut.isBusInRange()) {
                if (PolyUtil.containsLocation(new LatLng(location.getLatitude(), location.getLongitude()), stop.stop.departurePolygon, true)) {
                    onStopExited(stop, i, location, "checkEnterOrExitStopRegionA");
                    String eventOut = "Exited at stop " + stop.stopCode + " region";
                    Globals.logCustomAction(114, stop.stopId, eventOut);
                }
            }
        }
    }


    /**
     * Only runs with a non-empty stop list.
     */
    public final void checkRouteDeviation(LatLng myPos) {
        if (stops != null && stops.size()>0) {
            StopArrivalTracker firstStop = stops.get(0);
            LatLng BUS_LATLNG = myPos;
            Location busLocation = new Location("current");
            busLocation.setLatitude(BUS_LATLNG.latitude);
            busLocation.setLongitude(BUS_LATLNG.longitude);
            // If the bus is more than 1km from the first stop, show the end trip button
            if (firstStop.location != null) {
                // This runs on every call, so the broadcast repeats for as long as the bus stays
                // more than 1000 m from the first stop.
                if (firstStop.location.distanceTo(busLocation) > (1000)) {
                    Intent showEndTrip = new Intent("pelritro.busminderdriver.ShowEndTripButton");
                    if (activity!=null) {
                        activity.sendBroadcast(showEndTrip);
                    }
                }
            }
        }

        if (stops == null || stops.size()==0) return;
        long firstStopTime = stops.get(0).scheduledTime;

        // Don't report trip as off-route if the trip hasn't started yet
        if (Globals.tripPhase==0 || System.currentTimeMillis()<firstStopTime) {
            // Trip not started
        } else {
            // School settings will control this
            int offRouteDistanceTriggerMeters = 200; // default
            // Setting 189 is the off-route trigger in metres. It falls back to 200 when missing,
            // empty or not an integer, and is raised to at least 50.
            if (Globals.schoolAppSettings.get(189)!=null && !Globals.schoolAppSettings.get(189).equals("") && BMUtils.isInteger(Globals.schoolAppSettings.get(189))) {
                offRouteDistanceTriggerMeters = Integer.parseInt(Globals.schoolAppSettings.get(189));
            }

            if (offRouteDistanceTriggerMeters < 50) {
                offRouteDistanceTriggerMeters = 50;
            }

            // Check if outside of range
            if (routePoints == null) {
                return;
            }
            boolean pointInRange = PolyUtil.isLocationOnPath(myPos, routePoints, false, offRouteDistanceTriggerMeters);
            // offRoute makes logging edge-triggered. Action 95 is logged once on leaving the route
            // and action 96 once on rejoining, not on every update.
            if (!pointInRange && !offRoute) {
                // Ignore off route before the first stop time of the current timetable
                if (Globals.tripAutoStart!=null && TripAutoStart.findActiveSchedule()!=null &&  Globals.currentTimetableId!=-1) {
                    if (System.currentTimeMillis() < firstStopTime) {
                        // Log at most every 5 minutes
                        if (System.currentTimeMillis()>lastOffRouteLogTime+(1000*60*5)) {
                            String log = "bus is off route - but ignoring as bnefore first stop time for current timetable " + Globals.currentTimetableId + " first_stop_time = " + firstStopTime + " & current_time =" + System.currentTimeMillis();
                            Globals.logCustomAction(105, 0, log);
                            lastOffRouteLogTime = System.currentTimeMillis();
                        }
                        return;
                    }
                }


                offRoute = true;

                LatLng lastPoint = null;
                int distanceFromRoute = -1;

                double x0 = myPos.latitude;
                double y0 = myPos.longitude;
                LatLng pointXY = new LatLng(x0, y0);

                // Find the smallest distance from the bus to any segment of the route
                for(int i=0; i<routePoints.size(); i++){
                    if (lastPoint==null) {
                        lastPoint = routePoints.get(i);
                    } else {
                        LatLng nextPoint = routePoints.get(i);

                        int distToLine = 0;
                        // A zero-length segment would make the division below 0/0, so it is
                        // measured as a point instead.
                        if (lastPoint.equals(nextPoint)) {
                            // Just return the distance to the point
                            distToLine = (int) SphericalUtil.computeDistanceBetween(nextPoint, pointXY);
                        } else {
                            double x1 = lastPoint.latitude;
                            double y1 = lastPoint.longitude;
                            double x2 = nextPoint.latitude;
                            double y2 = nextPoint.longitude;

                            // Project the bus position onto the segment using radian coordinates
                            double px = Math.toRadians(x0);
                            double py = Math.toRadians(y0);
                            x1 = Math.toRadians(x1);
                            y1 = Math.toRadians(y1);
                            x2 = Math.toRadians(x2);
                            y2 = Math.toRadians(y2);


                            // Equal endpoints were handled above, so x*x + y*y is non-zero here. m
                            // is the fraction along the segment of the bus's projection. For
                            // example, with segment (0,0)-(0,2) and point (1,1), m = (1*0 + 1*2) /
                            // 4 = 0.5.
                            double x = x2 - x1;
                            double y = y2 - y1;

                            double m = (px - x1) * x + (py - y1) * y;
                            m = m / (x * x + y * y);

                            double u = 0;

                            // m <= 0 means the nearest point is the segment start, and m >= 1
                            // means the segment end.
                            if (m <= 0.0) {
                                u = SphericalUtil.computeDistanceBetween(pointXY, lastPoint);
                            } else if (m >= 1.0) {
                                u = SphericalUtil.computeDistanceBetween(pointXY, nextPoint);
                            } else {
                                // Converting to radians scales both axes by the same factor, so m
                                // is unchanged. Interpolating in degrees therefore gives the same
                                // projected point.
                                double _x3 = lastPoint.latitude;
                                double _y3 = lastPoint.longitude;
                                double tX = (nextPoint.latitude - _x3) * m + _x3;
                                double tY = (nextPoint.longitude - _y3) * m + _y3;

                                LatLng closestNodePoint = new LatLng(tX, tY);
                                u = SphericalUtil.computeDistanceBetween(pointXY, closestNodePoint);
                            }

                            distToLine = (int) u;
                        }

                        // -1 marks "no segment measured yet". A route with fewer than two points
                        // leaves it at -1 in the log.
                        if (distanceFromRoute==-1 || distToLine<distanceFromRoute) {
                            distanceFromRoute = distToLine;
                        }

                        lastPoint = routePoints.get(i);
                    }

                }

                String log = "bus is off route - trigger distance = "+offRouteDistanceTriggerMeters+", distance from route = "+distanceFromRoute;
                Globals.logCustomAction(95, distanceFromRoute, log);
            } else if (pointInRange && offRoute) {
                offRoute = false;
                String log = "bus is on route";
                Globals.logCustomAction(96, offRouteDistanceTriggerMeters, log);
            }


        }

    }

    /**
     * Processes the pending stop entry events.
     * Only the event with the lowest stop position is handled; the queue is then reset.
     */
    public final void processPendingEvents() {
        // Pick the event with the lowest stop position
        RegionEntry latestEntry = null;
        for (RegionEntry re : pendingEvents) {
            if (latestEntry==null || re.id<latestEntry.id) {
                latestEntry = re;
            }
        }

        // The queue is replaced before handling, so entries not chosen in this update are dropped
        // rather than carried into the next one.
        pendingEvents = new ArrayList<>();
        if (latestEntry!=null) {
            if (latestEntry.enabled) {
                int id = latestEntry.id;
                StopArrivalTracker region = latestEntry.region;
                insideStopRegion = true;
                NextStopEnterExitStop nextStopEntered=new NextStopEnterExitStop(region.stopId, "EnterStop");
                GsonBuilder serializer = new GsonBuilder();
                serializer.serializeNulls();
                String enterStopJson = serializer.create().toJson(nextStopEntered);
                Globals.tripSocketServer.broadcast(enterStopJson);

                long nowTime = System.currentTimeMillis();
                Globals.lastStopEntryTime = System.currentTimeMillis();
                // Globals.currentStopId holds the stopId of the previously entered stop (set at the
                // end of this branch), and -1 means none. When a previous stop exists, it is
                // departed before the new one is arrived.
                if (Globals.currentStopId!=-1) {
                    for (StopArrivalTracker s : stops) {
                        if (s.stopId==Globals.currentStopId) {
                            // Send a departure from last stop
                            int stopPosition = stops.indexOf(s);
                            s.depart(stopPosition == stops.size() - 1 ? 1 : 0);
                            int stopPosition2 = stops.indexOf(region);
                            region.arrive(stopPosition2 != stops.size() - 1 ? 0 : 1);
                            break;
                        }
                    }
                } else {
                    int stopPosition = stops.indexOf(region);
                    region.arrive(stopPosition == stops.size() - 1 ? 1 : 0);
                    long countdown = region.scheduledTime - System.currentTimeMillis();
                    int diffInMinutes = (int) (countdown / 1000) / 60;
                    InfoPanel infoPanel = (InfoPanel) infoSubscriber;
                    infoPanel.showCountdown(diffInMinutes);

                    // nextStopPosition only moves forward here. Entering a stop behind the current
                    // target leaves the target unchanged.
                    if (id>nextStopPosition) {
                        // If the next stop is further up the timetable
                        nextStopPosition = id;
                        String logNextStopPostion = "Alex - enteredNormalStop NextStopPosition = " + nextStopPosition + ",Stops Size = " + stops.size();
                        Globals.logCustomAction(118, nextStopPosition, logNextStopPostion);
                        StopArrivalTracker nextStop = stops.get(nextStopPosition);
                        lastLocation.distanceTo(region.location);
                        ((InfoPanel) infoSubscriber).showNextStop(nextStop);

                        // Show the first timing point from the next stop onward
                        boolean f = false;
                        for (int i=nextStopPosition; i<stops.size(); i++) {
                            if (stops.get(i).isTimingPoint) {
                                lastPassedStopPosition = i;
                                f = true;
                                ((InfoPanel) infoSubscriber).showNextTimingPoint(stops.get(i));
                                break;
                            }
                        }
                        if (!f) {
                            ((InfoPanel) infoSubscriber).showNextTimingPoint(null);
                        }

                    }
                }
                // This is recorded after arrival so the next entry can find and depart this stop.
                Globals.currentStopId = region.stopId;
                arrivingStop=null;
            } else {
                onStopEntered(latestEntry.region, latestEntry.id);
            }
        }
    }

    /**
     * Checks all the voice waypoints and announces those in range
     * @param location The bus's current location
     */
    public final void triggerVoiceWaypoints(Location location) {
        for (VoiceSegment2 waypoint : voiceWaypoints) {
            int dist = (int) location.distanceTo(waypoint.location);
            // If the bus is within the waypoint's guidance distance
            if (dist<=waypoint.guidanceDistance) {
                // Unless voice routes are on, waypoints not marked 'alwaysPlay' are only marked as played
                if (!Globals.isVoiceRoutesEnabled && !(waypoint.directions != null && waypoint.index <= waypoint.directions.length-1 && waypoint.alwaysPlay!=null && waypoint.alwaysPlay[waypoint.index]!=null && waypoint.alwaysPlay[waypoint.index])) {
                    waypoint.lastPlayedMillis=System.currentTimeMillis();
                    waypoint.advance(true);
                } else if (waypoint.lastPlayedMillis==-1 || System.currentTimeMillis()-waypoint.lastPlayedMillis>=5*60*1000) { // Not replayed within 5 minutes
                    // Has this waypoint a bearing?
                    // If it does, only trigger it if the bus is the right direction
                    if (waypoint.bearing!=null) {
                        BearingRange range = new BearingRange(waypoint.bearing, location.getBearing(), 0);
                        if (range.isBusInRange()) {
                            waypoint.speak(tts, mediaPlayer, mediaCache);
                        }
                    } else {
                        waypoint.speak(tts, mediaPlayer, mediaCache);
                    }
                }
            }
        }
    }


    /**
     * After this, mediaCache is null, so a second call throws at mediaCache.context. Call it
     * once, after location updates have stopped.
     */
    public final void release() {
        for (StopArrivalTracker s : stops) {
            s.tripActivity=null;
        }
        stops.clear();
        voiceWaypoints.clear();
        if (routePoints != null) {
            routePoints.clear();
        }
        mediaCache.context = null;
        mediaCache = null;
        activity = null;
        tts = null;
        infoSubscriber = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public final void onStopEntered(StopArrivalTracker region, int id) {
        insideStopRegion = true;
        long nowTime = System.currentTimeMillis();
        Globals.lastStopEntryTime = System.currentTimeMillis();
        int stopPosition = stops.indexOf(region);

        region.arrive(stopPosition == stops.size() - 1 ? 1 : 0);
        long countdown = region.scheduledTime - System.currentTimeMillis();
        int diffInMinutes = (int) (countdown / 1000) / 60;
        InfoPanel infoPanel = (InfoPanel) infoSubscriber;
        infoPanel.showCountdown(diffInMinutes);

        // Same forward-only rule as processPendingEvents. nextStopPosition is never lowered on
        // entry.
        if (id>nextStopPosition) {
            // If the next stop is further up the timetable
            nextStopPosition = id;
            String logNextStopPostion = "Alex - enteredSpecialStop NextStopPosition = " + nextStopPosition + ",Stops Size = " + stops.size();
            Globals.logCustomAction(118, nextStopPosition, logNextStopPostion);
            StopArrivalTracker nextStop = stops.get(nextStopPosition);
            lastLocation.distanceTo(region.location);
            ((InfoPanel) infoSubscriber).showNextStop(nextStop);

            // Show the first timing point from the next stop onward
            boolean f = false;
            for (int i=nextStopPosition; i<stops.size(); i++) {
                if (stops.get(i).isTimingPoint) {
                    lastPassedStopPosition = i;
                    f = true;
                    ((InfoPanel) infoSubscriber).showNextTimingPoint(stops.get(i));
                    break;
                }
            }

            if (!f) {
                ((InfoPanel) infoSubscriber).showNextTimingPoint(null);
            }

        }
        arrivingStop=null;
    }

    /**
     * The exited stop is departed, and the next stop becomes id + 1, even if that skips past stops
     * that were never entered.
     */
    public final void onStopExited(StopArrivalTracker stop, int id, Location location, String context) {
        insideStopRegion = false;
        String exitEvent="";
        NextStopEnterExitStop nextStopEntered=new NextStopEnterExitStop(stop.stopId, "ExitStop");
        GsonBuilder serializer = new GsonBuilder();
        serializer.serializeNulls();
        exitEvent = serializer.create().toJson(nextStopEntered);
        Globals.tripSocketServer.broadcast(exitEvent);


        int stopPosition = stops.indexOf(stop);
        stop.depart(stopPosition == stops.size() - 1 ? 1 : 0);

        // Show the next two timing points that have not been exited yet
        int found = 0;
        // The scan stops before the final stop, so the final stop is never shown as a timing point
        // from here. Exited stops are skipped, and at most two timing points are shown: the next
        // and the following.
        for (int i=this.nextStopPosition; i<stops.size()-1; i++) {
            StopArrivalTracker s = stops.get(i);
            if (s.exited) {
                // Ignore the stop
            } else {
                if (found==2) {
                    break;
                }
                if (s.isTimingPoint) {
                    if (found==0) {
                        lastPassedStopPosition = i;
                        ((InfoPanel) infoSubscriber).showNextTimingPoint(s);
                    } else if (found==1) {
                        ((InfoPanel) infoSubscriber).showFollowingTimingPoint(s);
                    }
                    found++;
                }
            }
        }

        if (found==0) {
            ((InfoPanel) infoSubscriber).showNextTimingPoint(null);
            ((InfoPanel) infoSubscriber).showFollowingTimingPoint(null);
        } else if (found==1) {
            ((InfoPanel) infoSubscriber).showFollowingTimingPoint(null);
        }

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < stackTrace.length; i++) {
            Objects.toString(stackTrace[i]);
        }

        // This can equal stops.size() after the final stop, which is why the next stop is shown
        // only under the guard below.
        nextStopPosition = id+1;
        String logNextStopPostion = "Alex - exitedStop "+context+" NextStopPosition = " + nextStopPosition + ",Stops Size = " + stops.size();
        Globals.logCustomAction(118, nextStopPosition, logNextStopPostion);
        if (nextStopPosition < stops.size()) {
            location.distanceTo(stop.location);
            ((InfoPanel) infoSubscriber).showNextStop(stops.get(nextStopPosition));
        }
    }

    /**
     * The runnable has already fired when this runs, so removing it is harmless. Any exception is
     * logged under action 113 instead of reaching the Handler.
     */
    public final void onStopArrived(StopArrivalTracker stop, int id) {
        try {
            handler.removeCallbacks(arriveRunnable);
            onStopEntered(stop, id);
            String eventOut = "Arrived at stop " + stop.stopCode + " region with delay " + stop.stop.arriveCatchmentDelay;
            Globals.logCustomAction(113, stop.stopId, eventOut);

        }catch(Exception e){
            String eventOut = "Error exiting stop - " + e.toString() + "";
            Globals.logCustomAction(113, stop.stopId, eventOut);
        }
    }

    public final void deactivate(){
        active = false;
    }

    @Override
    public final void onLocationChanged(Location location) {

        // Wraps after 600 updates.
        updateCounter++;
        if (updateCounter>600) updateCounter = 0;

        debugStage = "StopsNew01";
        Context context = Globals.appContext;
        // The iterator walks the static stops list, so the list must not change during the loop
        // below.
        ListIterator<StopArrivalTracker> iterator = stops.listIterator();

        lastLocation = location;
        debugStage = "CheckStops01";

        checkCounter++;
        // Logs once every 60 updates.
        if (checkCounter>59) {
            String logCheckStopCount = "Alex  checkStopsCountStart = " + checkCounter + ", Stops Size = " + stops.size() + ", NextStopPostion=" + nextStopPosition;
            Globals.logCustomAction(118, nextStopPosition, logCheckStopCount);
            checkCounter = 0;
        }

        // Update the next stop shown to the driver
        if ((nextStopPosition >= stops.size() || nextStopPosition == -1) && infoSubscriber != null) {
            ((InfoPanel) infoSubscriber).showNextStop(null);
        } else if (nextStopPosition < stops.size()) {
            if(infoSubscriber != null){
                StopArrivalTracker nextStop = stops.get(nextStopPosition);
                float distToStop = location.distanceTo(stops.get(nextStopPosition).location);
                ((InfoPanel) infoSubscriber).showNextStop(nextStop);
            }
        }

        // Update the next timing point shown to the driver
        if (lastPassedStopPosition!=-1 && infoSubscriber != null && lastPassedStopPosition < stops.size()) {
            Globals.lastPassedStop = stops.get(lastPassedStopPosition);
            StopArrivalTracker f = stops.get(lastPassedStopPosition);
            ((InfoPanel) infoSubscriber).showNextTimingPoint(f);
        } else {
            if (infoSubscriber != null) {
                Globals.lastPassedStop = null;
                ((InfoPanel) infoSubscriber).showNextTimingPoint(null);
            } else {
                Globals.logCustomAction(118, -1, "SamStop Error infoSubscriber NULL");
            }
        }

        debugStage = "CheckStops41";
        try {
            boolean extendedDebugLog = false;
            HashMap<Integer, String> tripAppSettings = Globals.tripAppSettings;
            if (tripAppSettings!=null && tripAppSettings.get(163) != null && Globals.tripAppSettings.get(163).toLowerCase().equals("true")) extendedDebugLog = true;
            debugStage = "CheckStops45";
            int ix = -1;
            while (iterator.hasNext()) {
                ix++;
                StopArrivalTracker stopTracker = iterator.next();
                debugStage = "CheckStops46";
                // Skip stops exited within the last 3 minutes
                boolean processIt = stopTracker.exitTime==-1 || System.currentTimeMillis()-stopTracker.exitTime>3*60*1000 || ix==stops.size();
                if (processIt==false) {
                    debugStage = "CheckStops47";
                    if (stopTracker.exitTime==-1) {
                        continue;
                    }
                    System.currentTimeMillis();
                    continue;
                }
                debugStage = "CheckStops51";

                int silentSeconds;
                HashMap<Integer, String> schoolAppSettings = Globals.schoolAppSettings;
                // Setting 195 is passed as silentSeconds, and defaults to 10 when missing or not
                // an integer.
                if (schoolAppSettings!=null && schoolAppSettings.get(195)!=null && BMUtils.isInteger(Globals.schoolAppSettings.get(195))) {
                    silentSeconds = Integer.parseInt(Globals.schoolAppSettings.get(195));
                } else {
                    silentSeconds = 10;
                }

                debugStage = "CheckStops61";
                stopTracker.onLocationUpdate(tts, location);

                debugStage = "CheckStops71";

                String diversionRangeS = Globals.schoolAppSettings.get(247);
                // Setting 247 defaults to 100 (metres) when missing or not an integer.
                if (diversionRangeS == null || diversionRangeS=="" || !BMUtils.isInteger(diversionRangeS)) {
                    diversionRangeS = "100";
                }
                int diversionRange = Integer.parseInt(diversionRangeS);

                // diversionNotified is set only once per stop.
                if (nextStopPosition < stops.size() && location.distanceTo(stops.get(nextStopPosition).location)<=diversionRange && !stops.get(nextStopPosition).diversionNotified) {
                    stops.get(nextStopPosition).diversionNotified = true;
                    int stopId = stops.get(nextStopPosition).stopId;
                }

                debugStage = "CheckStops91";
                int numStops = stops.size();

                debugStage = "CheckStops101";
                // Catchment type 1 uses the radius check and type 2 the polygon check. Any other
                // type is tracked by onLocationUpdate only.
                int accuracyMethod = stopTracker.stop.arriveDepartCatchmentTypeId;

                if (accuracyMethod == 1) {
                    // Radius catchment
                    debugStage = "CheckStops201";
                    // extendedDebugLog is passed as isLast, so when setting 163 is "true", the
                    // final stop may be entered at any bearing.
                    checkStopRadius(stopTracker, location, ix, extendedDebugLog, silentSeconds);
                    continue;
                }
                if (accuracyMethod == 2) {
                    // Polygon catchment
                    debugStage = "CheckStops301";
                    checkStopRegion(stopTracker, location, ix, extendedDebugLog, silentSeconds);
                }
            }

            debugStage = "CheckStopsEnd1";
        } catch(Exception e) {
            Globals.logCustomAction(29, -1, "tts service failure - stops - "+e.getMessage());
        }

        debugStage = "AfterStopsNew01";
        if(TripActivity.routePoints != null && !TripActivity.routePoints.isEmpty()){
            // routeChecked limits this scan of the route polyline to the first update that has
            // both route lists.
            if(routePoints != null && !routePoints.isEmpty() && !routeChecked && TripActivity.routePoints != null){
                if (stops != null) {
                    routeChecked = true;
                    for(StopArrivalTracker stopArrivalTracker : stops){
                        ArrayList<LatLng> polyline = TripActivity.routePoints;
                        // Find the route point closest to the stop
                        float closestDistance = 0.0F;
                        int index = 0;
                        int closestIndex = -1;
                        for (LatLng point : polyline) {
                            float distance = (float) SphericalUtil.computeDistanceBetween(new LatLng(stopArrivalTracker.location.getLatitude(), stopArrivalTracker.location.getLongitude()), point);
                            if (distance < closestDistance || closestIndex == -1) {
                                closestIndex = index;
                                closestDistance = distance;
                            }
                            index++;
                        }
                    }
                }
            }
        }

        debugStage = "2";
        // Re-register the camera listener if the map position is far from the bus
        if (nextStopPosition<=stops.size()) {
            debugStage = "2A0";
            if (RouteFragment.busMarker != null && location != null) {
                Location current = new Location("gps");
                debugStage = "2A01";
                LatLng latPosition;
                latPosition = RouteFragment.busMarker.getPosition();
                current.setLatitude(latPosition.latitude);
                LatLng lngPosition;
                lngPosition = RouteFragment.busMarker.getPosition();
                current.setLongitude(lngPosition.longitude);
                if (location.distanceTo(current)>100) {
                    debugStage = "2A22";

                    Globals.logCustomAction(50, -1, "SAM IT BROKE");

                    if (Globals.cameraLocationListener != null) {
                        Globals.locationManager.removeUpdates(Globals.cameraLocationListener);
                    }
                    Globals.cameraLocationListener = new CameraFollower();
                    Globals.logCustomAction(118, -2, "Alex  Listeners Globals.updateCameraLocationListener2 onLocationChanged");
                    Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, Globals.cameraLocationListener);

                }
            }
        }




        debugStage = "2A1";
        try {
            Integer closestStop = null;
            if (stops!= null && !stops.isEmpty()) {
                // Past the end of the stops, the update returns early and skips LocUpdate events,
                // waypoints, route deviation and pending entries. The skip is logged once per 60
                // updates.
                if(nextStopPosition > stops.size()){
                    debugStage = "2A1A";
                    stopsReturnCounter++;
                    if (stopsReturnCounter>59) {
                        Globals.logCustomAction(50, -2, "Alex  OnLocationChangedStopsReturnCounter = " + stopsReturnCounter);
                        stopsReturnCounter = 0;
                    }
                    return;
                } else {
                    debugStage = "2A1AB";
                    if (nextStopPosition < stops.size()) {
                        debugStage = "2A1AB-A";
                        closestStop = stops.get(nextStopPosition).stopId;
                        debugStage = "2A1AB-A1";
                        if (nextStopDistance != null || nextStopDistance.intValue() == 99999) {
                            nextStopDistance = (int) location.distanceTo(stops.get(nextStopPosition).location);
                        }
                    }
                }
            }

            debugStage = "2A";
            GsonBuilder serializer = new GsonBuilder();
            serializer.serializeNulls();
            String loc = serializer.create().toJson(new NextStopLocChanged("LocUpdate", location.getLatitude(), location.getLongitude(), location.getBearing(), nextStopDistance, closestStop));

            // LocUpdate events are buffered only while a next stop remains.
            if (nextStopPosition < stops.size()) {
                Globals.tripSocketServer.broadcast(loc);
                currentStop = stops.get(nextStopPosition);
            }
            debugStage = "3";

            // Assess triggers for each of the waypoints
            triggerVoiceWaypoints(location);

            // Assess triggers for each of the stops
            debugStage = "5";
            // Route deviation and queued entries are handled only while a next stop remains.
            // processPendingEvents must follow the stop loop, which fills the queue.
            if(nextStopPosition < stops.size()) {
                debugStage = "5A";
                checkRouteDeviation(new LatLng(location.getLatitude(), location.getLongitude()));
                debugStage = "5B";
                processPendingEvents();
            }

            debugStage = "6";
            // Record the location in the trip's travel path
            TripSchedule tripSchedule = Globals.currentTripSchedule;
            // Every location reaching this point is added to the trip's path.
            if (tripSchedule!=null) {
                tripSchedule.travelPathHistory.add(location);
            }
        } catch (
                Exception e) {
            if (nextStopPosition >= 0 && nextStopPosition < stops.size()) {
                nextStopDistance = (int) location.distanceTo(stops.get(nextStopPosition).location);
            }

            String eToS = e.toString();
            // Errors are logged at most once per 31 failures. Because errorCounter starts at 30,
            // the first error is logged.
            errorCounter++;
            if (errorCounter>30) {
                Globals.logCustomAction(118, -1, "Sam Error on location changed Pos=" + debugStage + " (" + nextStopPosition + " | " + stops.size() + ")- " + e.toString());
                errorCounter = 0;
            }
        }

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onProviderDisabled(String provider) {

    }

}
