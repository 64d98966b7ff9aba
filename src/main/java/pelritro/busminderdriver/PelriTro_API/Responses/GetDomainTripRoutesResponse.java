/*
 * Holds a routes reply read by Gson: a Routes array, a LastUpdateDate number and the Result.
 * Setters let code fill or replace all three.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class GetDomainTripRoutesResponse
{
    @SerializedName("Routes")
    private Routes[] routes;

    @SerializedName("LastUpdateDate")
    private long lastUpdateDate;

    @SerializedName("Result")
    private ApiResult result;

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public ApiResult getResult() {
        return result;
    }


    public Routes[] getRoutes() { return routes; }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setResult(ApiResult result) {
        this.result = result;
    }

    public void setRoutes(Routes[] routes) {
        this.routes = routes;
    }
}
