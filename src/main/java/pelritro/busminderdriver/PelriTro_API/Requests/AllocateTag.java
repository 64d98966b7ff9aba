package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

public class AllocateTag {

    @JsonKey(value = "LT")
    private double latitude;

    @JsonKey(value = "LG")
    private double longitude;

    @JsonKey(value = "TM")
    private long timeMillis;

    @JsonKey(value = "TN")
    private String tagNumber;

    @JsonKey(value = "TI")
    private int tripId;

    /**
     * tagNumber is upper-cased, so a null tag throws NullPointerException. The other values are
     * stored unchanged.
     */
    public AllocateTag(double latitude, double longitude, long timeMillis, String tagNumber, int tripId){
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.tagNumber = tagNumber.toUpperCase();
        this.tripId = tripId;
    }
}
