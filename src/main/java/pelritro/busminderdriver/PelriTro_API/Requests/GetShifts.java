/*
 * Request body asking for the shifts of one user id, stamped with position and time under LT, LG
 * and TM. It differs from GetShiftDetails only in sending UserId instead of ShiftId.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class GetShifts {

    @SerializedName(value = "LT")
    private double latitude;

    @SerializedName(value = "LG")
    private double longitude;

    @SerializedName(value = "TM")
    private long timeMillis;

    @SerializedName(value = "UserId")
    private int userId;

    public GetShifts(double latitude, double longitude, long timeMillis, int userId){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.userId = userId;
    }
}
