/*
 * Request body with a single LastUpdateDate value, a long that the setter can change after
 * construction.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class GetDomainTripRoutes {
    @SerializedName(value = "LastUpdateDate")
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
