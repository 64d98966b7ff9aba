/*
 * Gson-mapped point of a voice guidance segment, holding a position, an optional bearing, sound
 * URLs, directions text and an AlwaysPlay array, all read through getters.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VoiceSegmentWaypoint {

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    /**
     * The initializer covers a missing SoundUrl key; an explicit JSON null still leaves the field
     * null, which getSoundURl handles.
     */
    @SerializedName("SoundUrl")
    private ArrayList<String> soundURl = new ArrayList<>();

    /**
     * Integer rather than int, so a missing Bearing stays null and getBearing can return null.
     */
    @SerializedName("Bearing")
    private Integer bearing;

    @SerializedName("VoiceGuidanceDistance")
    private int voiceGuidanceDistance;

    @SerializedName("VoiceGuidanceDirections")
    private String voiceGuidanceDirections;

    /**
     * No default, so getAlwaysPlay returns null when AlwaysPlay is absent.
     */
    @SerializedName("AlwaysPlay")
    private Boolean[] alwaysPlay;

    @SerializedName("Directions")
    private String[] directions = new String[0];

    @SerializedName("Id")
    private int id;

    public Boolean[] getAlwaysPlay() {
        return alwaysPlay;
    }

    public Integer getBearing() {
        return bearing;
    }

    public String[] getDirections() {
        return directions;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ArrayList<String> getSoundURl() {
        // A fresh list on each null call, so items added to it are not kept.
        if(soundURl==null)return new ArrayList<>();
        return soundURl;
    }

    public String getVoiceGuidanceDirections() {
        return voiceGuidanceDirections;
    }

    public int getVoiceGuidanceDistance() {
        return voiceGuidanceDistance;
    }
}
