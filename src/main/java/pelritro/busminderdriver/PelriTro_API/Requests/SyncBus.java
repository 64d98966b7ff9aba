/*
 * Request body carrying the last sync time under LastSyncDate, with a getter so callers can read
 * back the value they passed in.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class SyncBus {
    @SerializedName("LastSyncDate")
    private long lastSyncDate;

    public SyncBus(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public long getLastSyncDate() {
        return lastSyncDate;
    }
}
