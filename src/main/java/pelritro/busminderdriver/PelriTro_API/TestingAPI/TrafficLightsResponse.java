/*
 * Gson-mapped Result value; -1 remains when the key is absent from the JSON.
 */
package pelritro.busminderdriver.PelriTro_API.TestingAPI;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrafficLightsResponse implements Serializable {

    @SerializedName("Result")
    private int result = -1;

    public int getResult() {
        return result;
    }
}
