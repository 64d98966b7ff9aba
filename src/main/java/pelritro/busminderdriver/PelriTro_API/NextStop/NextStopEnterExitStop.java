/*
 * Serialized message naming a stop by id and carrying a Method string, under PascalCase JSON keys.
 */
package pelritro.busminderdriver.PelriTro_API.NextStop;

import com.google.gson.annotations.SerializedName;

public class NextStopEnterExitStop {

    @SerializedName(value = "StopId")
    public int id;

    @SerializedName(value = "Method")
    public String method;

    public NextStopEnterExitStop(int id, String method) {
        this.id = id;
        this.method = method;
    }
}
