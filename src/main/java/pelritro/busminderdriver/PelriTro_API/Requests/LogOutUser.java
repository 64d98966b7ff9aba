package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

public class LogOutUser {
    /**
     * The timestamp is passed and stored as text, not as milliseconds.
     */
    @b_2("TS")
    private String timestamp;

    @b_2("V")
    private int versionId;

    @b_2("AK")
    private String authKey;

    public LogOutUser(String timestamp, int versionId, String authKey) {
        this.timestamp = timestamp;
        this.versionId = versionId;
        this.authKey = authKey;
    }
}
