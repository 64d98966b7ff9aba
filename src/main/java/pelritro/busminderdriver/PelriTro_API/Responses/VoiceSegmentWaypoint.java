package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

import java.util.ArrayList;

/**
 * Bearing is an Integer, so it can be null when unset, while the distance and id fields are
 * primitives and read as 0.
 */
public class VoiceSegmentWaypoint {

    @b_2("Latitude")
    private double latitude;

    @b_2("Longitude")
    private double longitude;

    @b_2("SoundUrl")
    private ArrayList<String> soundURl = new ArrayList<>();

    @b_2("Bearing")
    private Integer bearing;

    @b_2("VoiceGuidanceDistance")
    private int voiceGuidanceDistance;

    @b_2("VoiceGuidanceDirections")
    private String voiceGuidanceDirections;

    /**
     * No default is set, so getAlwaysPlay can return null, unlike directions, which starts as an
     * empty array.
     */
    @b_2("AlwaysPlay")
    private Boolean[] alwaysPlay;

    @b_2("Directions")
    private String[] directions = new String[0];

    @b_2("Id")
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

    /**
     * A null list gives a fresh empty list each call, so adding to that result is not kept.
     */
    public ArrayList<String> getSoundURl() {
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
