package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * Asks for one shift by ShiftId, stamped with position and time under the shared LT, LG and TM
 * keys.
 */
public class GetShiftDetails {

    @JsonKey(value = "LT")
    private double latitude;

    @JsonKey(value = "LG")
    private double longitude;

    @JsonKey(value = "TM")
    private long timeMillis;

    @JsonKey(value = "ShiftId")
    private int shiftId;

    public GetShiftDetails(double latitude, double longitude, long timeMillis, int shiftId){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.shiftId = shiftId;
    }
}
