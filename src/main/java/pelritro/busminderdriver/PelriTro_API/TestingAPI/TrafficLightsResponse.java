package pelritro.busminderdriver.PelriTro_API.TestingAPI;

import e7.b_2;

import java.io.Serializable;

public class TrafficLightsResponse implements Serializable {

    /**
     * Stays -1 when never set, so -1 marks a missing result.
     */
    @b_2("Result")
    private int result = -1;

    public int getResult() {
        return result;
    }
}
