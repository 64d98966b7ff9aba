package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class VoiceSegment {

    @SerializedName("Id")
    private int id;
    public int getId(){
        return id;
    }

    @SerializedName("UseForRouting")
    private boolean useForRouting;
    public boolean getUseForRouting(){
        return useForRouting;
    }

    /**
     * No initializer, so the array is null unless set. Check it before iterating.
     */
    @SerializedName("Waypoints")
    private VoiceSegmentWaypoint[] waypoints;
    public VoiceSegmentWaypoint[] getWaypoints(){
        return waypoints;
    }

    /** Set on a diversion's prompts once they are appended to the trip's prompts. */
    public boolean onDiversion;
}
