package pelritro.busminderdriver.PelriTro_API.Requests;

import json.JsonKey;

public class GetDomainTripRoutes {
    /**
     * Sent as a long. The setter lets one instance be reused with a different date.
     */
    @JsonKey(value = "LastUpdateDate")
    private long lastUpdateDate;

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public GetDomainTripRoutes(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
}
