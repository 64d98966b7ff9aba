/*
 * Describes a late-running reason for a given run and trip as a category id plus optional free
 * text, serialized by Gson under PascalCase keys.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LateReasonReq {

    /**
     * The constructor never sets this field, so it stays null unless a caller assigns it directly,
     * and by default Gson then leaves the key out.
     */
    @SerializedName("LateReasonId")
    public Integer lateReasonId; //not mandatory

    @SerializedName("RunId")
    private int runId;

    @SerializedName("TripId")
    private int tripId;

    @SerializedName("LateCategoryId")
    private int lateCategoryId;

    @SerializedName("Other")
    private String other;

    public LateReasonReq(int runId, int tripId, int lateCategoryId, String other) {
        this.runId = runId;
        this.tripId = tripId;
        this.lateCategoryId = lateCategoryId;
        this.other = other;
    }

}
