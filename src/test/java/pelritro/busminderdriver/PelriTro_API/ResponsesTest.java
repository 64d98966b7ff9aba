package pelritro.busminderdriver.PelriTro_API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import pelritro.busminderdriver.PelriTro_API.Responses.LogInDriverResponse;

public class ResponsesTest {

    @Test
    public void driverLoginIsReadThroughTheServerNames() {
        LogInDriverResponse response = new Gson().fromJson("{\"DriverAuthKey\":\"k1\",\"DriverId\":7,"
                + "\"Result\":{\"S\":true,\"E\":0,\"C\":2,\"D\":\"ok\"}}", LogInDriverResponse.class);
        assertEquals("k1", response.getDriverAuthKey());
        assertEquals(7, response.getDriverId());
        assertTrue(response.getResult().getSuccess());
        assertEquals("ok", response.getResult().getDescription());
    }
}
