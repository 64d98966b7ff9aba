/*
 * Signs in through the app's RetrofitManager against the backend that the class setup starts, once
 * with the right password and once with a wrong one, and checks the parsed response. The private
 * login helper sets the base URL, builds the request, and enqueues it. It then pumps the
 * Robolectric main looper until one of the two callbacks has fired or 30 seconds have passed. It
 * returns the body only for an HTTP 200 answer.
 */
package pelritro.busminderdriver.PelriTro_API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import pelritro.busminderdriver.AppHost;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.PelriTro_API.Requests.SingleLogInDriver;
import pelritro.busminderdriver.PelriTro_API.Responses.SingleLogInDriverResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Signs in through the app's own RetrofitManager against the stand-in backend (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {

    @BeforeClass
    public static void androidVmAndBackend() throws Exception {
        // Runs once, before either test, so the backend is already answering when login enqueues
        // its first call.
        AppHost.androidVmAndBackend();
    }

    private static SingleLogInDriverResponse login(String email, String password) throws Exception {
        // the host that HostResolverTask sets once server.example resolves
        Globals.retrofitManager.setBaseUrl("server.example");
        SingleLogInDriver request = new SingleLogInDriver(-33.77, 151.16, System.currentTimeMillis(), "16/12/2026", 2,
                email, password, "uuid-1", "device", "n/a", "maker", "n/a", "model", "brand", "35", "uuid-1", "AU");
        // The callback writes into these holders and the polling loop reads them; exactly one of
        // the two ends up set.
        AtomicReference<Response<SingleLogInDriverResponse>> answer = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Globals.retrofitManager.CallSingleLoginDriver(request).enqueue(new Callback<SingleLogInDriverResponse>() {
            @Override
            public void onResponse(Call<SingleLogInDriverResponse> call, Response<SingleLogInDriverResponse> response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Call<SingleLogInDriverResponse> call, Throwable t) {
                failure.set(t);
            }
        });
        // The callbacks are posted to the main looper, which Robolectric does not run by itself.
        // idle() runs what has been posted, and the sleep gives the network thread time. If 30 s
        // pass with neither holder set, the assertNotNull below fails with its message.
        long end = System.currentTimeMillis() + 30_000;
        while (answer.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Rethrowing keeps the transport error as the cause, so a failed connection is not
        // reported as a missing answer.
        if (failure.get() != null) throw new AssertionError(failure.get());
        assertNotNull("no answer from the backend", answer.get());
        // A refused password also comes back as 200, with the refusal inside the body, which is
        // why wrongPasswordIsRefused reads the result instead of the status code.
        assertEquals(200, answer.get().code());
        return answer.get().body();
    }

    @Test
    public void loginReturnsTheStoredDriverAndTrips() throws Exception {
        SingleLogInDriverResponse response = login("alex.morgan@northside.example", "drive-123");

        assertTrue(response.getResult().getSuccess());
        assertEquals(7, response.getDriverData().getDriverId());
        // assertArrayEquals compares by position, so the trips must arrive in this order, not just
        // as this set.
        assertArrayEquals(new String[] {"Morning Run North", "Afternoon Run North", "Library Excursion"},
                Arrays.stream(response.getDriverData().getTrips()).map(Trip::getName).toArray());
        assertEquals("bus-12-8f3a61c2", response.getBusData().getAuthKey());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        SingleLogInDriverResponse response = login("alex.morgan@northside.example", "drive-124");

        assertFalse(response.getResult().getSuccess());
        // A wrong password gives error code 1 in the result, beside success false.
        assertEquals(1, response.getResult().getErrorCode());
    }
}
