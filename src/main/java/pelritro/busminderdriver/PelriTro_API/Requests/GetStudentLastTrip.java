/*
 * Request body pairing a student id with a travel date under SI and TD. The date is a string sent
 * as given, so its format is up to the caller.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class GetStudentLastTrip {

    @SerializedName(value = "SI")
    private int studentId;

    @SerializedName(value = "TD")
    private String travelDate;

    public GetStudentLastTrip(int studentId, String travelDate){
        this.studentId = studentId;
        this.travelDate = travelDate;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getTravelDate() {
        return travelDate;
    }
}
