package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

public class CreateStudent {

    @JsonKey(value = "LT")
    private double latitude;

    @JsonKey(value = "LG")
    private double longitude;

    @JsonKey(value = "TM")
    private long timeMillis;

    @JsonKey(value = "StudentId")
    private String studentId;

    @JsonKey(value = "Name")
    private String name;

    @JsonKey(value = "TagNumber")
    private String tagNumber;

    /**
     * Only tagNumber is upper-cased, so a null tag throws NullPointerException. LT, LG and TM are
     * the same keys the other location-stamped requests use.
     */
    public CreateStudent(double latitude, double longitude, long timeMillis, String studentId, String name, String tagNumber){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.studentId = studentId;
        this.name = name;
        this.tagNumber = tagNumber.toUpperCase();
    }
}
