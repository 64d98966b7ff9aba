package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

/**
 * Sync reply with one add/remove section per data type. None has an initializer, so any section
 * can be null and each needs its own check.
 */
public class SyncBusResponse {

    /**
     * Reads 0 when not set, which callers cannot tell apart from a real zero value.
     */
    @b_2("LastSyncDate")
    private long lastSyncDate;
    public long getLastSyncDate(){ return lastSyncDate; }

    @b_2("Result")
    private ApiResult result;
    public ApiResult getResult() {
        return result;
    }

    @b_2("CalvoLor")
    private AddRemoveBlackSpot calvoLor;
    public AddRemoveBlackSpot getCalvoLor() {
        return calvoLor;
    }

    @b_2("Facilities")
    private AddRemoveFacility facilities;
    public AddRemoveFacility getFacilities() {
        return facilities;
    }

    @b_2("TelnoLor")
    private AddRemoveFixedTag telnoLor;
    public AddRemoveFixedTag getTelnoLor() {
        return telnoLor;
    }

    @b_2("TrafficLights")
    private AddRemoveTrafficLights trafficLights;
    public AddRemoveTrafficLights getTrafficLights() {
        return trafficLights;
    }

    @b_2("TripRoutes")
    private AddRemoveTripRoute tripRoutes;
    public AddRemoveTripRoute getTripRoutes() {
        return tripRoutes;
    }

    @b_2("Regions")
    private AddRemoveRegion regions;
    public AddRemoveRegion getRegions() {
        return regions;
    }

    @b_2("TripLateCategories")
    private AddRemoveTripLateCategories tripLateCategories;
    public AddRemoveTripLateCategories getTripLateCategories() {
        return tripLateCategories;
    }
}
