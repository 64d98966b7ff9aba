/*
 * Pairs an id with a name, read from the JSON keys ID and NM, as public fields.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class LateReason {
    @SerializedName("ID")
    public int id = 0;

    @SerializedName("NM")
    public String name = "";

    /**
     * Sets both fields, so for instances built here the 0 and "" initializers are overwritten at
     * once.
     */
    public LateReason(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
