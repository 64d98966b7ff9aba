package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

/**
 * The keys S1 to S3 and SDK do not say what they hold. Only the Java names do, so keep them paired
 * when editing.
 */
public class EndTripStatistic {

    @JsonKey(value = "RL")
    private int runLogId;

    @JsonKey(value = "S1")
    private int overall;

    @JsonKey(value = "S2")
    private int apiProcessed;

    @JsonKey(value = "S3")
    private int apiSend;

    @JsonKey(value = "SDK")
    private boolean sDKProcessed;

    public EndTripStatistic(int runLogId, int overall, int apiProcessed, int apiSend, boolean sDKProcessed){
        this.runLogId = runLogId;
        this.overall = overall;
        this.apiProcessed = apiProcessed;
        this.apiSend = apiSend;
        this.sDKProcessed = sDKProcessed;
    }
}
