/*
 * Read-only pair of an id and a string value filled by Gson from Id and Value, with no conversion
 * of the value.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class AppOption {

    @SerializedName("Id")
    private int id;

    @SerializedName("Value")
    private String value;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
