/*
 * Carries a logout request holding a timestamp string, a version id and the auth key under short
 * Gson keys.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LogOutUser {
    @SerializedName("TS")
    private String timestamp;

    @SerializedName("V")
    private int versionId;

    @SerializedName("AK")
    private String authKey;

    public LogOutUser(String timestamp, int versionId, String authKey) {
        this.timestamp = timestamp;
        this.versionId = versionId;
        this.authKey = authKey;
    }
}
