package pelritro.busminderdriver.PelriTro_API.Responses;

import e7.b_2;

public class VoiceSegment {

    @b_2("Id")
    private int id;
    public int getId(){
        return id;
    }

    @b_2("UseForRouting")
    private boolean useForRouting;
    public boolean getUseForRouting(){
        return useForRouting;
    }

    /**
     * No initializer, so the array is null unless set. Check it before iterating.
     */
    @b_2("Waypoints")
    private VoiceSegmentWaypoint[] waypoints;
    public VoiceSegmentWaypoint[] getWaypoints(){
        return waypoints;
    }
}
