/*
 * Joins region data read from short JSON keys (type, direction, encoded region, auto-end minutes,
 * name, id, bearing) with state that callers update while the trip runs: an inside or outside
 * state, an interval counter, recorded speeds, position history and region bounds. Those tracking
 * fields have no annotation and are not transient, so Gson still reads and writes them under their
 * Java names. The getters hand out the live lists, so callers share and mutate this object's
 * history directly.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import pelritro.busminderdriver.Listeners.TrafficLights.TrafficLightState;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TripRegions {

    @SerializedName("T")
    private int TypeId;
    public int getTypeId(){ return TypeId; }
    public void setTypeId(int value){ this.TypeId = value; }

    /**
     * direction and AutoEndMinutes start at 0 and stay 0 when their keys are absent.
     */
    @SerializedName("D")
    private int direction = 0;
    public int getDirection(){ return direction; }

    @SerializedName("ER")
    private String encodedRegion;
    public String getEncodedRegion(){ return encodedRegion; }
    public void setEncodedRegion(String value){ this.encodedRegion = value; }

    @SerializedName("AE")
    private int AutoEndMinutes = 0;
    public int getAutoEndMinutes(){return AutoEndMinutes; }
    public void setAutoEndMinutes(int value){ this.AutoEndMinutes = value; }

    @SerializedName("NM")
    private String name;
    public String getName(){ return name; }
    public void setName(String value){ this.name = value; }

    @SerializedName("ID")
    private int regionId;
    public int getRegionId(){ return regionId; }
    public void setRegionId(int value){ this.regionId = value; }

    @SerializedName("B")
    private int bearing;
    public int getBearing(){ return bearing; }
    public void setBearing(int value){ this.bearing = value; }

    /**
     * Starts as OUTSIDE_REGION and changes only through setInsideState.
     */
    private TrafficLightState insideState = TrafficLightState.OUTSIDE_REGION; //Inside the region or outside the region
    public TrafficLightState getInsideState(){ return insideState; }
    public void setInsideState(TrafficLightState value){ insideState = value; }

    /**
     * The counter moves only up by one or back to 0. For example, three calls to incrementInterval
     * followed by resetInterval leave it at 0.
     */
    private int currentInterval = 0;
    public int getCurrentInterval(){ return currentInterval; }
    public void incrementInterval() {currentInterval++;}
    public void resetInterval() {currentInterval = 0;}

    private ArrayList<Float> speeds = new ArrayList<>();
    /**
     * getSpeeds returns the list itself rather than a copy, so anything a caller adds or clears
     * changes this region's recorded speeds.
     */
    public ArrayList<Float> getSpeeds(){ return speeds; }
    public void addSpeed(Float value){ speeds.add(value); }
    public void resetSpeeds(){ speeds.clear(); }

    private ArrayList<LatLng> positionHistory = new ArrayList<>();
    /**
     * getPositionHistory also returns the live list, and resetPositionHistory empties that same
     * list for every holder of the reference.
     */
    public ArrayList<LatLng> getPositionHistory(){ return positionHistory; }
    public void addPosition(LatLng value){ positionHistory.add(value); }
    public void resetPositionHistory() {positionHistory.clear();}

    /**
     * setRegionBounds stores the caller's list itself. Later changes to that list show up here,
     * and passing null makes getRegionBounds return null.
     */
    private List<LatLng> regionBounds = new ArrayList<>();
    public List<LatLng> getRegionBounds(){ return regionBounds; }
    public void setRegionBounds(List<LatLng> value){ this.regionBounds = value; }

}
