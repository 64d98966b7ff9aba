package pelritro.busminderdriver.PelriTro_API.NextStop;

import json.JsonKey;

/**
 * Pairs a stop id with a Method string. Both are set only by the constructor.
 */
public class NextStopEnterExitStop {

    @JsonKey(value = "StopId")
    public int id;

    @JsonKey(value = "Method")
    public String method;

    public NextStopEnterExitStop(int id, String method) {
        this.id = id;
        this.method = method;
    }
}
