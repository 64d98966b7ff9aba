/*
 * Describes one map trigger point decoded from short JSON keys and tracks whether a bus is inside
 * it. attemptEntry and attemptExit share the isInside flag, so after an entry fires it cannot fire
 * again until an exit has fired; callers pass each new fix to both methods. On a match, callers
 * can read the zoom level, sound URL and voice message.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import pelritro.busminderdriver.Utilities.BMUtils;

import com.google.gson.annotations.SerializedName;

import app.autostart.BearingRange;

import java.io.Serializable;

public class Spotlight implements Serializable {

    @SerializedName("ID")
    private int id = -1;

    @SerializedName("N")
    private String name = "";

    @SerializedName("LAT")
    private double latitude = 0;

    @SerializedName("LNG")
    private double longitude = 0;

    @SerializedName("B")
    private int bearing = 0;

    /**
     * The default of -1 lets any speed pass, because getSpeed never returns a negative value.
     */
    @SerializedName("AS")
    private int approachSpeed = -1;

    /**
     * Trigger radius in metres, checked against Location.distanceTo; entry needs a distance of at
     * most range, and exit needs a distance strictly greater than range.
     */
    @SerializedName("D")
    private int range = 30;

    @SerializedName("Z")
    private int zoomLevel = BMUtils.DEFAULT_ZOOM_LEVEL;

    @SerializedName("ZD")
    private int zoomDuration = 15;

    @SerializedName("SURL")
    private String soundURL = "";

    @SerializedName("VM")
    private String voiceMessage = "";

    private boolean isInside = false;

    private boolean printDebug = true;

    public boolean attemptEntry(android.location.Location location) {

        android.location.Location spot = new android.location.Location("");
        spot.setLatitude(latitude);
        spot.setLongitude(longitude);

        BearingRange b = new BearingRange(bearing, location.getBearing());

        // Example: with range 30 and approachSpeed 3, a fix 25 m away at 4 m/s with a matching
        // bearing, while not inside, returns true and sets isInside; the next fix at 20 m returns
        // false.
        if ((location.distanceTo(spot) <= range) && (location.getSpeed() >= approachSpeed) && b.isBusInRange() && !isInside) {
            isInside = true;
            return true;
        }
        if (printDebug && !isInside) {
            b.describe();
            location.distanceTo(spot);
            location.getSpeed();
        }
        return false;
    }

    public boolean attemptExit(android.location.Location location) {

        android.location.Location spot = new android.location.Location("");
        spot.setLatitude(latitude);
        spot.setLongitude(longitude);

        if ((location.distanceTo(spot) > range) && isInside) {
            isInside = false;
            return true;
        }
        return false;
    }

    public String getSoundURL() {
        return soundURL;
    }

    public String getVoiceMessage() { return voiceMessage; }

    public int getZoomLevel() { return zoomLevel; }
}
