package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * statistics is stored by reference, so later changes to the array show in what gets serialized.
 */
public class EndTrip {

    @JsonKey(value = "LT")
    private double latitude;

    @JsonKey(value = "LG")
    private double longitude;

    @JsonKey(value = "TM")
    private long timeMillis;

    @JsonKey(value = "Statistics")
    private EndTripStatistic[] statistics;

    @JsonKey(value = "DriverId")
    private int driverId;

    @JsonKey(value = "AutoEnd")
    private boolean autoEnd;

    public EndTrip(double latitude, double longitude, long timeMillis, EndTripStatistic[] statistics, int driverId, boolean autoEnd){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.statistics = statistics;
        this.driverId = driverId;
        this.autoEnd = autoEnd;
    }
}
