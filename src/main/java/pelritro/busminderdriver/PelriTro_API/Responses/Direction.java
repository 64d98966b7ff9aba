/*
 * Holds one navigation step that Gson maps from JSON, plus run-time state about the vehicle's
 * position relative to it. The encoded path is decoded at most once into polylineCache, which
 * getPolyline and getLastPointOnPolyline share. Callers report the position through setIsInside.
 * It records the time of each change from outside to inside, and isAllowedEntry then refuses a new
 * entry for two minutes after that time.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import com.google.maps.android.PolyUtil;

public class Direction {
    /**
     * A default of -1 or empty text remains when the JSON key is absent, because Gson keeps field
     * initialisers for classes with a no-argument constructor.
     */
    @SerializedName("Id")
    private int id = -1;
    @SerializedName("DS")
    private int distance = -1;
    @SerializedName("BR")
    private int bearing = -1;
    @SerializedName("TD")
    private int turnDirection = -1;
    @SerializedName("MSG")
    private String message = "";
    @SerializedName("EP")
    private String encodedPath = "";
    @SerializedName("ST")
    private String streetName = "";
    @SerializedName("VD")
    private Integer voiceDistance = 0;
    private List<LatLng> polylineCache;
    private boolean hasPlayed = false;
    private boolean isInside = false;
    private boolean enteredIncorrectly = false;
    /**
     * The value 1 means the step has never been entered, and isAllowedEntry then always allows
     * entry.
     */
    private long lastTimeExited = 1;

    public boolean didEnterIncorrectly() {
        return enteredIncorrectly;
    }

    public int getBearing() {
        return this.bearing;
    }

    public int getDistance() {
        return this.distance;
    }

    public String getEncodedPath() {
        return this.encodedPath;
    }

    public int getId() {
        return this.id;
    }

    public Location getLastPointOnPolyline() {
        // The decoded list is kept, so later calls from either polyline method reuse it instead of
        // decoding again.
        if (this.polylineCache == null)  {
            this.polylineCache = PolyUtil.decode(encodedPath);
        }

        if (this.polylineCache.size() > 0) {
            LatLng lastPoint = this.polylineCache.get(polylineCache.size() - 1);

            Location location = new Location("s");
            location.setLatitude(lastPoint.latitude);
            location.setLongitude(lastPoint.longitude);

            return location;
        }

        // An empty or blank encoded path decodes to no points, so the method returns null.
        return null;
    }

    public String getMessage() {
        return this.message;
    }

    public ArrayList<LatLng> getPolyline() {
        if (this.polylineCache == null) {
            this.polylineCache = PolyUtil.decode(encodedPath);
        }

        // Returns a copy, so a caller that changes the list does not change the cached points.
        return new ArrayList<>(this.polylineCache == null ? new ArrayList<LatLng>() : this.polylineCache);
    }

    public String getStreetName() {
        return this.streetName;
    }

    public int getTurnDirection() {
        return this.turnDirection;
    }

    public Integer getVoiceDistance() { return this.voiceDistance == null ? -1 : this.voiceDistance; }

    public boolean hasPlayed() {
        return this.hasPlayed;
    }

    public boolean isAllowedEntry() {
        if (this.lastTimeExited == 1) {
            return true;
        }
        // Example: if the step was entered at time t, a call at t+119999 ms gives false and a call
        // at t+120000 ms gives true. After resetLastTimeEntered stores -1, the difference is
        // larger than the limit, so entry is allowed.
        return System.currentTimeMillis() - this.lastTimeExited >= 120000;
    }

    public boolean isInside()
    {
        return this.isInside;
    }

    public void resetLastTimeEntered() {
        this.lastTimeExited = -1;
    }

    public void setEnteredIncorrectly(boolean incorrect) {
        this.enteredIncorrectly = incorrect;
    }

    public void setHasPlayed() {
        this.hasPlayed = true;
    }

    public void setIsInside(boolean isInside) {
        // Only a change from outside to inside updates the time; staying inside or leaving keeps
        // the old value.
        if (!this.isInside && isInside) {
            this.lastTimeExited = System.currentTimeMillis();
        }

        this.isInside = isInside;
    }
}
