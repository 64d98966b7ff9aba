/*
 * Read-only alert definition filled by Gson from Id, Latitude, Longitude, StartDistance and
 * TriggerType; it has no setters, and any key missing from the JSON leaves its field at 0.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class Alert {

    @SerializedName("Id")
    private int id;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    /**
     * An integer distance, and 0 when the key is absent.
     */
    @SerializedName("StartDistance")
    private int startDistance;

    @SerializedName("TriggerType")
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
