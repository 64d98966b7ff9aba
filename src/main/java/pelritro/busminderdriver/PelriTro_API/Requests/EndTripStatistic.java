/*
 * One entry of EndTrip's Statistics array, holding a run log id, three integer counts keyed S1 to
 * S3, and the SDK boolean.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class EndTripStatistic {

    @SerializedName(value = "RL")
    private int runLogId;

    @SerializedName(value = "S1")
    private int overall;

    @SerializedName(value = "S2")
    private int apiProcessed;

    @SerializedName(value = "S3")
    private int apiSend;

    /**
     * The JSON key comes from the annotation, so renaming this field does not change the key SDK
     * that is sent.
     */
    @SerializedName(value = "SDK")
    private boolean sDKProcessed;

    public EndTripStatistic(int runLogId, int overall, int apiProcessed, int apiSend, boolean sDKProcessed){
        this.runLogId = runLogId;
        this.overall = overall;
        this.apiProcessed = apiProcessed;
        this.apiSend = apiSend;
        this.sDKProcessed = sDKProcessed;
    }
}
