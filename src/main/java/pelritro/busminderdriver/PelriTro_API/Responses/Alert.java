package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Alert received from the server. It has no setters and no constructor arguments, so values come
 * only from deserialization. startDistance and triggerType are plain ints, and no unit or code
 * meaning is defined here.
 */
public class Alert {

    @JsonName("Id")
    private int id;

    @JsonName("Latitude")
    private double latitude;

    @JsonName("Longitude")
    private double longitude;

    @JsonName("StartDistance")
    private int startDistance;

    @JsonName("TriggerType")
    private int triggerType;

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getStartDistance() {
        return startDistance;
    }

    public int getTriggerType() {
        return triggerType;
    }
}
