package pelritro.busminderdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import com.google.android.gms.maps.model.LatLng;
import com.pelritro.driver.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.driver.ui.RouteFragment;
import app.location2.StopTracker;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.EndTrip;
import pelritro.busminderdriver.PelriTro_API.Responses.EndTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import retrofit2.Call;

/** The trip jobs after a driver signs in by card, against the stand-in backend (stubs/backend/data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSettingsApi.class)
public class TripTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void androidVmAndBackend() throws Exception {
        AppHost.androidVmAndBackend();
    }

    /** The stand-in backend keeps a trip in progress for the next sign-in: each test leaves none. */
    @After
    public void endTheRun() throws Exception {
        Call<EndTripResponse> end = Globals.retrofitManager.CalLEndTrip(new EndTrip(0, 0, System.currentTimeMillis(), null, 0, false));
        if (end != null) end.execute();
    }

    /** Alex Morgan's card on the tag login screen, as the bus login leaves the device. */
    private TripListActivity tripList() {
        host.app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("authKey", "bus-12-8f3a61c2")
                .putInt("busID", 12).putInt("DriverAppModeID", 1).commit();
        host.launch();
        LoginTagActivity login = host.runUntil(LoginTagActivity.class, 20);
        until(login.loginTagButton::isEnabled);
        host.tag("04A1B2C3D4");
        return host.runUntil(TripListActivity.class, 20);
    }

    /** The trip at the top of the list, chosen and confirmed; the map's speech engine is bound. */
    private TripActivity trip(TripListActivity list) {
        list.tripList.performItemClick(null, 0, 0);
        host.run(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnConfirm).performClick();
        TripActivity screen = host.runUntil(TripActivity.class, 20);
        RouteFragment route = screen.pagerAdapter.secondPanel;
        until(() -> route.textToSpeech != null);
        // Android binds the speech engine and calls the app's listener on the main thread
        shadowOf(route.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return screen;
    }

    private void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) host.step();
    }

    /** A GPS fix of the moving bus, and the time for the app to take it in. */
    private void driveTo(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setSpeed(8);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        host.run(2);
    }

    @Test
    public void choosingATripStartsIt() {
        TripListActivity list = tripList();
        assertEquals(3, list.tripAdapter.getCount());
        TripActivity screen = trip(list);

        assertEquals(101, Globals.currentTripId);
        assertEquals("NPS", screen.tripTitleView.getText().toString());
    }

    @Test
    public void tripScreenShowsTheRouteAndStopsAndAnnouncesAndReportsTheArrival() {
        TripActivity screen = trip(tripList());
        RouteFragment route = screen.pagerAdapter.secondPanel;
        assertNotNull(route.routeLine);
        assertEquals(4, route.routePoints.size());
        for (Stop stop : route.stops) assertEquals(new LatLng(stop.getLatitude(), stop.getLongitude()), stop.getStopMarker().getPosition());
        screen.viewPager.setCurrentItem(2);
        host.step();
        assertEquals("Hillview Rd", screen.pagerAdapter.thirdPanel.stopsAdapter.stops.get(0).getName());

        route.voiceStopsSwitch.performClick();
        driveTo(-33.7750, 151.1670);
        driveTo(-33.7712, 151.1651);

        assertEquals(new LatLng(-33.7712, 151.1651), RouteFragment.mapHelper.getPosition());
        assertEquals("Approaching Hillview Rd", shadowOf(route.textToSpeech).getLastSpokenText());
        assertTrue("the backend's stop time record", StopTracker.stops.get(0).stopStatus > 0);
    }

    @Test
    public void studentsBoardByCardAndByTheBluetoothReader() {
        TripActivity screen = trip(tripList());
        host.tag("0A11000001");
        host.app.sendBroadcast(new Intent("pelritro.busminderdriver.BlueToothNFC").putExtra("studentTag", "0a11000002"));
        host.run(2);

        assertTrue(Globals.findStudentByTag("0A11000001").getOnBoard());
        assertTrue(Globals.findStudentByTag("0A11000002").getOnBoard());
        assertEquals("2", screen.pagerAdapter.secondPanel.routeOnBoardCountText.getText().toString());
    }

    @Test
    public void endingTheTripReturnsToTheTripList() {
        TripActivity screen = trip(tripList());
        screen.endTripButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnConfirm).performClick();
        host.runUntil(TripListActivity.class, 20);

        assertEquals(-1, Globals.currentTripId);
        assertEquals(0, Globals.busStatusResponse.getTripId());
    }
}
