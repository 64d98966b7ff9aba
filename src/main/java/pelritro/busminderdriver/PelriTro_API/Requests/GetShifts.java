package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * Same location stamp as GetShiftDetails, but keyed by UserId instead of a shift id.
 */
public class GetShifts {

    @JsonKey(value = "LT")
    private double latitude;

    @JsonKey(value = "LG")
    private double longitude;

    @JsonKey(value = "TM")
    private long timeMillis;

    @JsonKey(value = "UserId")
    private int userId;

    public GetShifts(double latitude, double longitude, long timeMillis, int userId){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.userId = userId;
    }
}
