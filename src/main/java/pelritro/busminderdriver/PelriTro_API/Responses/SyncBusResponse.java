/*
 * Carries one bus sync reply: a LastSyncDate timestamp, the ApiResult status, and one object per
 * data set, each of its own AddRemove type. Gson fills each field only from the key named in its
 * annotation. A key missing from the JSON leaves its getter returning null, or 0 for the
 * timestamp, so callers should check each group before using it.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class SyncBusResponse {

    @SerializedName("LastSyncDate")
    private long lastSyncDate;
    public long getLastSyncDate(){ return lastSyncDate; }

    @SerializedName("Result")
    private ApiResult result;
    public ApiResult getResult() {
        return result;
    }

    /**
     * The JSON keys "CalvoLor" and "TelnoLor" tie these fields to the reply; the Java names can
     * change freely, but altering the annotation strings would leave both fields null after
     * parsing.
     */
    @SerializedName("CalvoLor")
    private AddRemoveBlackSpot calvoLor;
    public AddRemoveBlackSpot getCalvoLor() {
        return calvoLor;
    }

    @SerializedName("Facilities")
    private AddRemoveFacility facilities;
    public AddRemoveFacility getFacilities() {
        return facilities;
    }

    @SerializedName("TelnoLor")
    private AddRemoveFixedTag telnoLor;
    public AddRemoveFixedTag getTelnoLor() {
        return telnoLor;
    }

    @SerializedName("TrafficLights")
    private AddRemoveTrafficLights trafficLights;
    public AddRemoveTrafficLights getTrafficLights() {
        return trafficLights;
    }

    @SerializedName("TripRoutes")
    private AddRemoveTripRoute tripRoutes;
    public AddRemoveTripRoute getTripRoutes() {
        return tripRoutes;
    }

    @SerializedName("Regions")
    private AddRemoveRegion regions;
    public AddRemoveRegion getRegions() {
        return regions;
    }

    @SerializedName("TripLateCategories")
    private AddRemoveTripLateCategories tripLateCategories;
    public AddRemoveTripLateCategories getTripLateCategories() {
        return tripLateCategories;
    }
}
