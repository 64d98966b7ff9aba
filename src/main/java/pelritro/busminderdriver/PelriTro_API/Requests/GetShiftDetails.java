/*
 * Request body asking for one shift by its id. Like the other location-stamped requests, it
 * carries the caller's position and time under LT, LG and TM.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class GetShiftDetails {

    @SerializedName(value = "LT")
    private double latitude;

    @SerializedName(value = "LG")
    private double longitude;

    @SerializedName(value = "TM")
    private long timeMillis;

    @SerializedName(value = "ShiftId")
    private int shiftId;

    public GetShiftDetails(double latitude, double longitude, long timeMillis, int shiftId){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.shiftId = shiftId;
    }
}
