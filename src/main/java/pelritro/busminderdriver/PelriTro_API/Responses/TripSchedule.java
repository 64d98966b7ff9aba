/*
 * Describes one scheduled trip: trip and timetable ids, code, run and stop names, destination,
 * route, first and last stop times, coordinates and stop ids, and trip type. It also holds
 * run-time state marked transient, which Gson neither reads nor writes: real start and end times,
 * counters, auto-start, auto-end and skip flags, exited-stop trackers, and a path of Location
 * fixes. getDistanceTravelled sums the gaps between consecutive fixes, and getPreviousInfo joins
 * the run-time fields into one debug line. The run-time fields are public or set through plain
 * setters with no checks, so callers are responsible for keeping them consistent.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import android.location.Location;

import app.autostart.StopArrivalTracker;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TripSchedule {
    /**
     * tripId is a boxed Integer, so it is null, not 0, when "TripId" is absent. Unboxing the
     * result of getTripId into an int would then throw a NullPointerException.
     */
    @SerializedName("TripId")
    private Integer tripId;
    public Integer getTripId() {
        return tripId;
    }

    @SerializedName("TimetableId")
    private int timetableId;
    public int getTimetableId() {
        return timetableId;
    }

    @SerializedName("Id")
    private int tripScheduleId;

    @SerializedName("TC")
    private String tripCode = "";
    public String getTripCode() {
        return tripCode;
    }

    @SerializedName("STSN")
    private String runName = "";
    public String getRunName() {
        return runName;
    }

    @SerializedName("FSN")
    private String firstStopName = "";
    public String getFirstStopName() {
        return firstStopName;
    }

    @SerializedName("DST")
    private String destination = "";
    public String getDestination() {
        return destination;
    }

    /**
     * destoCode is public and read from "DSTC". It starts as "", but an explicit JSON null
     * replaces that.
     */
    @SerializedName("DSTC")
    public String destoCode = "";

    @SerializedName("Route")
    private String route;
    /**
     * A null route comes back as "", so callers can compare or display it without a null check.
     */
    public String getRoute() {
        return route == null ? "" : route;
    }

    @SerializedName("FirstStopTime")
    private long firstStopTime;
    public long getFirstStopTime() {
        return firstStopTime;
    }

    /**
     * Defaults apply only when a key is absent: lastStopTime stays 0, lastTripStopId stays -1, and
     * tripTypeId stays 2.
     */
    @SerializedName("LastStopTime")
    private long lastStopTime = 0;
    public long getLastStopTime() {
        return lastStopTime;
    }

    @SerializedName("FirstStopLatitude")
    private double firstStopLatitude;
    public double getFirstStopLatitude() {
        return firstStopLatitude;
    }

    @SerializedName("FirstStopLongitude")
    private double firstStopLongitude;
    public double getFirstStopLongitude() {
        return firstStopLongitude;
    }

    @SerializedName("LastStopLatitude")
    private double lastStopLatitude;
    public double getLastStopLatitude() {
        return lastStopLatitude;
    }

    @SerializedName("LastStopLongitude")
    private double lastStopLongitude;
    public double getLastStopLongitude() {
        return lastStopLongitude;
    }

    @SerializedName("FirstTripStopId")
    private int firstTripStopId;
    public int getFirstTripStopId() {
        return firstTripStopId;
    }

    @SerializedName("LastTripStopId")
    private int lastTripStopId = -1;
    public int getLastTripStopId() {
        return lastTripStopId;
    }

    @SerializedName("TripTypeId")
    private int tripTypeId = 2;
    public int getTripTypeId() {
        return tripTypeId;
    }

    /**
     * Gson skips transient fields in both directions, so after parsing these hold their initial
     * values and are never sent back to the server.
     */
    public transient long realStartTime;
    public transient long realEndTime;
    public transient int startTripCount = 0;
    public transient int endTripCount = 0;
    private transient boolean didAutoEnd = false;
    private transient long autoEndTime = 0;
    private transient long autoStartTime = 0;
    public transient boolean forceEnded = false;
    private transient boolean hasAutoStarted = false;
    private transient boolean skipped = false;
    public transient boolean refreshed = true;
    public transient int runId;
    public transient int stopCount;
    public transient long lastStopExitedTime;

    /**
     * Gson builds this class through its implicit no-argument constructor, so these initializers
     * run and both lists are non-null and empty after parsing.
     */
    public transient List<StopArrivalTracker> exitedStops = new ArrayList<>();
    public transient List<Location> travelPathHistory = new ArrayList<>();
    public transient int otp = 0;
    public transient String lastStopName = "";

    /**
     * Each call walks the whole path again through getDistanceTravelled. A trip with no fixes
     * therefore prints "Travelled:0", and one started but not ended prints "Ended:0".
     */
    public String getPreviousInfo(){
        return "Debug - " +
                "Started:" + realStartTime +
                " | Ended:" + realEndTime +
                " | Travelled:" + getDistanceTravelled() +
                "| AutoStarted:" + hasAutoStarted +
                " | AutoEnded:" + didAutoEnd +
                " | ForceEnded:" + forceEnded +
                " | RunId:" + runId +
                " | OTP:" + otp +
                " | Stops Passed:" + stopCount +
                " | Refreshed:" + refreshed;
    }

    public boolean didAutoEnd(){
        return didAutoEnd;
    }
    public boolean isSkipped(){
        return skipped;
    }
    public void setDidAutoEnd(boolean value){
        this.didAutoEnd = value;
    }
    public long getAutoEndTime(){
        return autoEndTime;
    }
    public long getAutoStartTime(){
        return autoStartTime;
    }
    public void setAutoEndTime(long value){
        this.autoEndTime = value;
    }
    public void setAutoStartTime(long value){
        this.autoStartTime = value;
    }
    public void setSkipped(boolean value){
        this.skipped = value;
    }
    public boolean isHasAutoStarted(){
        return hasAutoStarted;
    }
    public void setHasAutoStarted(boolean value){
        hasAutoStarted = value;
    }



    /**
     * The loop pairs fix i with fix i+1 up to the last pair. With 0 or 1 fixes it never runs and
     * the result is 0. Three fixes 100.0 m and 50.6 m apart give 150.6, which is returned as 150.
     */
    public int getDistanceTravelled() {

        float distance = 0;

        // Any exception, such as a null element in the path, ends the loop early, and the distance
        // summed so far is returned instead of failing.
        try {
            for (int i = 0; i < travelPathHistory.size() - 1; i++) {
                distance += travelPathHistory.get(i).distanceTo(travelPathHistory.get(i + 1));
            }
        }catch (Exception ex){
            // keep the distance summed so far
        }

        // The cast truncates toward zero, so a total of 99.9 m is reported as 99.
        return (int)distance;
    }
}
