package pelritro.busminderdriver.PelriTro_API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import pelritro.busminderdriver.PelriTro_API.Responses.LogInBusResponse;

public class ResponsesTest {

    @Test
    public void busLoginIsReadThroughTheServerNames() {
        LogInBusResponse response = new Gson().fromJson("{\"AuthKey\":\"k1\",\"BusId\":7,\"Readers\":[\"R1\"],"
                + "\"TripName\":\"AM\",\"Result\":{\"S\":true,\"E\":0,\"C\":2,\"D\":\"ok\"}}", LogInBusResponse.class);
        assertEquals("k1", response.getAuthKey());
        assertEquals(7, response.getBusId());
        assertArrayEquals(new String[] {"R1"}, response.getReaders());
        assertEquals("AM", response.getTripName());
        assertTrue(response.getResult().getSuccess());
        assertEquals("ok", response.getResult().getDescription());
    }
}
