package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * travelDate is sent as a plain string, so its format is whatever the caller supplies.
 */
public class GetStudentLastTrip {

    @JsonKey(value = "SI")
    private int studentId;

    @JsonKey(value = "TD")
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
