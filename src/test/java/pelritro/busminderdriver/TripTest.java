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
import android.os.Environment;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.pelritro.driver.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.boarding.TabAdapter;
import app.boarding.TreeNode;
import app.driver.ui.RouteFragment;
import app.location2.StopTracker;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.EndTrip;
import pelritro.busminderdriver.PelriTro_API.Responses.EndTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Services.PelritroFCM;
import retrofit2.Call;

/** The trip jobs after a driver signs in by card, against the stand-in backend (stubs/backend/data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSettingsApi.class)
public class TripTest {
    final AppHost host = new AppHost();

    @BeforeClass
    public static void androidVmAndBackend() throws Exception {
        AppHost.androidVmAndBackend();
    }

    /** The stand-in backend keeps a trip in progress for the next sign-in: each test leaves none. */
    @After
    public void endTheRun() throws Exception {
        Call<EndTripResponse> end = Globals.retrofitManager.CallEndTrip(new EndTrip(0, 0, System.currentTimeMillis(), null, 0, false));
        if (end != null) end.execute();
    }

    /** Alex Morgan's card on the tag login screen, as the bus login leaves the device. */
    TripListActivity tripList() {
        signIn();
        return host.runUntil(TripListActivity.class, 20);
    }

    void signIn() {
        host.app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("authKey", "bus-12-8f3a61c2")
                .putInt("busID", 12).putInt("DriverAppModeID", 1).commit();
        host.launch();
        LoginTagActivity login = host.runUntil(LoginTagActivity.class, 20);
        until(login.loginTagButton::isEnabled);
        host.tag("04A1B2C3D4");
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

    /** How many times the stand-in backend accepted the request: it prints each request's result. */
    private static int accepted(String request) throws Exception {
        return AppHost.backendLog().split(Pattern.quote(request + " -> {\"S\":true"), -1).length - 1;
    }

    @Test
    public void tripScreenShowsTheRouteAndStopsAndAnnouncesAndReportsEachStopAndTheHazard() throws Exception {
        TripActivity screen = trip(tripList());
        int recorded = accepted("PUT /2.0/bus/tripstop");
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
        assertEquals(new LatLng(-33.7712, 151.1651), RouteFragment.busMarker.getPosition());
        assertEquals("Approaching Hillview Rd", shadowOf(route.textToSpeech).getLastSpokenText());

        // on through Oak St, the blind corner past it, Park Ave and the school, each stop left
        // behind before the next (the app takes a stop at most every 10 s)
        double[][] way = {{-33.7760, 151.1685}, {-33.7787, 151.1703}, {-33.7800, 151.1715},
                {-33.7870, 151.1745}, {-33.7910, 151.1770}, {-33.7962, 151.1801}};
        for (double[] fix : way) {
            host.run(5);
            driveTo(fix[0], fix[1]);
        }
        List<String> spoken = shadowOf(route.textToSpeech).getSpokenTextList();
        for (int i = 0; i < 4; i++) {
            assertTrue(spoken.toString(), spoken.contains("Approaching " + route.stops[i].getName()));
            assertTrue("the backend's stop time record", StopTracker.stops.get(i).runTripStopTimeId > 0);
        }
        assertTrue(spoken.toString(), spoken.contains("Blind corner ahead"));
        // four arrivals and three departures
        assertEquals(recorded + 7, accepted("PUT /2.0/bus/tripstop"));
    }

    @Test
    public void studentsBoardByCardByTheBluetoothReaderAndByPick() throws Exception {
        TripActivity screen = trip(tripList());
        int recorded = accepted("POST /2.0/student/tag");
        host.tag("0A11000001");
        host.app.sendBroadcast(new Intent("pelritro.busminderdriver.BlueToothNFC").putExtra("studentTag", "0a11000002"));
        host.run(2);

        assertTrue(Globals.findStudentByTag("0A11000001").getOnBoard());
        assertTrue(Globals.findStudentByTag("0A11000002").getOnBoard());
        assertEquals("2", screen.pagerAdapter.secondPanel.routeOnBoardCountText.getText().toString());
        // each boarding is kept in the trip's boarding log
        String log = Files.readString(new File(Environment.getExternalStorageDirectory(), "data/logs/" + Globals.busStatusResponse.getTripId() + "_Boarding_Logs").toPath());
        assertTrue(log, log.contains("1-student on board\n") && log.contains("2-student on board\n"));

        // a student without a card, picked on the grid: the student's id goes as the tag
        GridView grid = screen.pagerAdapter.firstPanel.gridView;
        int olivia = 0;
        while (!((Student) grid.getAdapter().getItem(olivia)).getName().equals("Olivia Brown")) olivia++;
        grid.getAdapter().getView(olivia, null, grid).performClick();
        // school setting 88: the change is confirmed first
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        host.run(2);
        assertEquals(recorded + 3, accepted("POST /2.0/student/tag"));
    }

    /** A boarding from the stops list that the backend refuses is kept in the error log. */
    @Test
    public void aRefusedBoardingFromTheStopsListIsLogged() throws Exception {
        TripActivity screen = trip(tripList());
        endTheRun();
        screen.viewPager.setCurrentItem(2);
        host.step();
        screen.pagerAdapter.thirdPanel.stopsAdapter.toggleBoarding(Globals.findStudentByTag("0A11000001"));
        host.run(2);
        String log = Files.readString(new File(Environment.getExternalStorageDirectory(), "data/logs/errors/error_Server Error.txt").toPath());
        assertTrue(log, log.contains("StudentTagRequest: No trip is in progress"));
    }

    /** A late reason far down a long list is the one tapped, though the list reuses its rows. */
    @Test
    public void aLateReasonFarDownTheListIsTheOneTapped() {
        TripActivity screen = trip(tripList());
        List<TreeNode> reasons = new ArrayList<>();
        for (int id = 0; id < 40; id++) reasons.add(new TreeNode(id, "Reason " + id, 2));
        screen.confirmButton = new Button(screen);
        screen.otherReasonInput = new EditText(screen);
        RecyclerView list = screen.reasonsList = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(screen.lateReasonAdapter = new TabAdapter(screen, reasons));
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        list.scrollBy(0, 100_000);
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("Reason 39", screen.selectedReason.name);
    }

    /** Bus setting 85 names a run: with none due, the app starts it by itself. */
    @Test
    public void theNamedRunStartsByItselfWhenNoneIsDue() {
        tripList();
        Globals.scheduledRunId = 102;
        host.runUntil(TripActivity.class, 40);
        assertEquals(102, Globals.currentTripId);
    }

    /** A push refreshes the bus status mid-trip: the diversion it brings is drawn on the trip screen. */
    @Test
    public void aStatusRefreshDrawsTheRunsDiversion() {
        TripActivity screen = host.startTrip(tripList(), "Library Excursion", TripActivity.class);
        assertEquals(2, screen.pagerAdapter.secondPanel.stops.length);

        Robolectric.buildService(PelritroFCM.class).create().get().onMessageReceived(ServicesTest.command("17"));
        until(() -> host.current() != screen);
        TripActivity diverted = host.runUntil(TripActivity.class, 5);
        RouteFragment route = diverted.pagerAdapter.secondPanel;
        until(() -> route.stops != null && route.stops.length == 3 && route.stops[2].getStopMarker() != null);
        assertEquals("Elm St (detour)", route.stops[2].getName());
        assertEquals(new LatLng(-33.8000, 151.1830), route.stops[2].getStopMarker().getPosition());

        // the next push brings the same diversion: its stop is not added a second time
        Robolectric.buildService(PelritroFCM.class).create().get().onMessageReceived(ServicesTest.command("17"));
        until(() -> host.current() != diverted);
        RouteFragment again = host.runUntil(TripActivity.class, 5).pagerAdapter.secondPanel;
        until(() -> again.stops != null && again.stops[again.stops.length - 1].getStopMarker() != null);
        assertEquals(3, again.stops.length);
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
