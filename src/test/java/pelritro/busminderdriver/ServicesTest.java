package pelritro.busminderdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelritro.driver.R;

import androidx.lifecycle.Lifecycle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pelritro.busminderdriver.Activity_Classes.LoginActivity;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Activity_Classes.SplashLoginActivity;
import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.Services.HeadService;
import pelritro.busminderdriver.Services.KeepAliveService;
import pelritro.busminderdriver.Services.PelritroFCM;
import reader.CardReader;

/** The background services, each started where the app starts it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSettingsApi.class)
public class ServicesTest {
    /** The device's power switch: the service's "su -c reboot -p" is counted here, not run. */
    @Implements(KeepAliveService.class)
    public static class PowerSwitch extends ShadowService {
        static int powerOffs;

        @Implementation
        public void powerOffDevice() {
            powerOffs++;
        }
    }

    @BeforeClass
    public static void androidVmAndBackend() throws Exception {
        AppHost.androidVmAndBackend();
    }

    private final AppHost host = new AppHost();

    /** Lets the app run until the condition holds; fails after 20 s. */
    void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.step();
        }
    }

    /** Lets time pass in steps of 10 s, the service's own thread keeping up in real time, until the condition holds. */
    static void passTime(BooleanSupplier done) throws InterruptedException {
        for (int step = 0; !done.getAsBoolean(); step++) {
            assertTrue("timed out", step < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(50);
        }
    }

    /** The bus signed in (LogInBusCallback's state): the next start opens the tag login screen. */
    void busSignedIn() {
        host.app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("authKey", "bus-12-8f3a61c2").putInt("busID", 12).putInt("DriverAppModeID", 1).commit();
    }

    static int keepAlivesAnswered() {
        try {
            return AppHost.backendLog().split("POST /2.0/bus/keepalive -> ", -1).length - 1;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A push as the FCM host delivers it: a notification titled "BMCommand", the command as its body, data beside. */
    static RemoteMessage command(String body, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "BMCommand");
        bundle.putString("gcm.n.body", body);
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        return new RemoteMessage(bundle);
    }

    Intent broadcast(String action) {
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) if (action.equals(intent.getAction())) return intent;
        return null;
    }

    /**
     * From the first start, as a driver signs in: the keepalive reaches the backend, the BLE
     * service scans for the card reader, and the overlay tab (setting 67, allowed by the driver)
     * leaves the app for the one that setting 72 names, and a second tap comes back.
     */
    @Test
    public void fromTheStartTheKeepAliveRunsTheBleServiceScansAndTheOverlayTabSwitchesApps() {
        ShadowSettings.setCanDrawOverlays(true);
        int before = keepAlivesAnswered();
        host.launch();
        host.runUntil(SplashLoginActivity.class, 20).findViewById(R.id.btnSplashLogin).performClick();
        LoginActivity busLogin = host.runUntil(LoginActivity.class, 5);
        ((EditText) busLogin.findViewById(R.id.txtFieldUsername)).setText("BMN0012");
        ((EditText) busLogin.findViewById(R.id.txtFieldPassword)).setText("route-12");
        busLogin.registerButton.performClick();
        LoginTagActivity tagLogin = host.runUntil(LoginTagActivity.class, 20);
        until(tagLogin.loginTagButton::isEnabled);
        host.tag("04A1B2C3D4");
        TripListActivity trips = host.runUntil(TripListActivity.class, 20);
        until(() -> keepAlivesAnswered() > before);
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

        until(() -> host.service(HeadService.class) != null);
        View tab = host.service(HeadService.class).tabView;
        tap(tab);
        host.step();
        assertEquals("com.trapeze.androidworkshop", host.away.getComponent().getPackageName());
        assertEquals(Lifecycle.State.CREATED, trips.getLifecycle().getCurrentState());
        tap(tab);
        host.step();
        assertNull(host.away);
        assertEquals(Lifecycle.State.RESUMED, trips.getLifecycle().getCurrentState());
    }

    /** Setting 72 names an app this tablet lacks: a tap on the tab has nothing to open and still toggles. */
    @Test
    public void theOverlayTabWithoutItsTargetAppToggles() {
        ShadowSettings.setCanDrawOverlays(true);
        Globals.busAppSettings.put(72, "com.example.absent");
        HeadService service = Robolectric.buildService(HeadService.class).create().get();
        tap(service.tabView);
        assertTrue(service.paused);
    }

    /** A finger on the view and off again at the same place. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The keepalive that LoginTagActivity starts once the bus is signed in, and its power-off timer. */
    @Test
    @Config(shadows = PowerSwitch.class, instrumentedPackages = "pelritro.busminderdriver.Services")
    public void onlyAnAcceptedKeepAliveStopsThePowerOff() throws Exception {
        busSignedIn();
        int before = keepAlivesAnswered();
        host.launch();
        host.runUntil(LoginTagActivity.class, 20);
        until(() -> keepAlivesAnswered() > before);

        // accepted, at 0 and 5 minutes: no power-off when the first 7 minutes are up
        long start = SystemClock.uptimeMillis();
        passTime(() -> SystemClock.uptimeMillis() > start + 8 * 60_000 && keepAlivesAnswered() == before + 2);
        assertEquals(0, PowerSwitch.powerOffs);

        // refused from 10 minutes on (the bus's key is no longer valid): the power-off comes
        Globals.deviceId = "bus-12-revoked";
        passTime(() -> PowerSwitch.powerOffs > 0);
        assertEquals(1, PowerSwitch.powerOffs);
    }

    /** FCM push: "BMCommand" 17 refreshes the bus status from the backend, 1 starts the trip it names. */
    @Test
    public void fcmCommandsRefreshTheBusStatusAndStartTheTrip() {
        Globals.retrofitManager.setBaseUrl("server.example");
        Globals.deviceId = "bus-12-8f3a61c2";
        PelritroFCM fcm = Robolectric.buildService(PelritroFCM.class).create().get();
        fcm.onMessageReceived(command("17"));
        until(() -> Globals.busStatusResponse != null);
        assertEquals("FCM Push", Globals.loginStatus);

        fcm.onMessageReceived(command("1", "tripId", "102", "timetableId", "7"));
        until(() -> broadcast("pelritro.busminderdriver.StartTrip") != null);
        Intent start = broadcast("pelritro.busminderdriver.StartTrip");
        assertEquals(102, start.getIntExtra("tripId", 0));
        assertEquals(7, start.getIntExtra("tripTimeTableId", 0));
        assertTrue(start.getBooleanExtra("isFCM", false));
    }

    /** A new FCM token, as the FCM host hands it over, goes to the backend (/2.0/bus/gcm) and is marked sent. */
    @Test
    public void newFcmTokenIsSentToTheBackend() {
        Globals.retrofitManager.setBaseUrl("server.example");
        Globals.deviceId = "bus-12-8f3a61c2";
        Robolectric.buildService(PelritroFCM.class).create().get().onNewToken("fcm-token-1");
        SharedPreferences login = host.app.getSharedPreferences("Login", Context.MODE_PRIVATE);
        assertFalse(login.getBoolean("FCMTokenSuccess", true));
        until(() -> login.getBoolean("FCMTokenSuccess", false));
        assertEquals("fcm-token-1", login.getString("FCMToken", null));
    }

    /** The BLE card reader that SplashActivity's service finds: a driver's card tapped on it signs the driver in. */
    @Test
    public void cardTappedOnTheBleReaderIsBroadcastAsATag() {
        CardReader reader = new CardReader("C0:4A:00:12:55:01");
        busSignedIn();
        host.launch();
        until(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        reader.advertise();
        until(reader::inSession);
        host.runUntil(LoginTagActivity.class, 20);
        reader.tap("04A1B2C3D4");
        until(() -> broadcast("pelritro.busminderdriver.BlueToothNFC") != null);
        assertEquals("04A1B2C3D4", broadcast("pelritro.busminderdriver.BlueToothNFC").getStringExtra("studentTag"));
        host.runUntil(TripListActivity.class, 20);
    }
}
