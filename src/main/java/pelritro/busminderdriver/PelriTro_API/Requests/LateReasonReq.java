package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

public class LateReasonReq {

    /**
     * The constructor never sets this, so it stays null unless a caller assigns it directly.
     */
    @b_2("LateReasonId")
    public Integer lateReasonId; //not mandatory

    @b_2("RunId")
    private int runId;

    @b_2("TripId")
    private int tripId;

    @b_2("LateCategoryId")
    private int lateCategoryId;

    @b_2("Other")
    private String other;

    public LateReasonReq(int runId, int tripId, int lateCategoryId, String other) {
        this.runId = runId;
        this.tripId = tripId;
        this.lateCategoryId = lateCategoryId;
        this.other = other;
    }

}
