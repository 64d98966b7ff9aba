/*
 * Drives the settings, support, timetable, late-slip, tag-allocation and student-detail screens
 * through AppHost and the backend. The tripList helper stores e-mail credentials in the "Login"
 * preferences before launching, so the app signs itself in and reaches the trip list. Tests then
 * open screens by tapping, or by intent for settings, and check preferences, dialogs, broadcasts
 * and the backend log. Each test that starts a trip ends it, through endTrip or the same steps
 * written out, so no trip is left running.
 */
package pelritro.busminderdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelritro.driver.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;
import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Activity_Classes.SettingsActivity;
import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.Activity_Classes.SupportActivity;
import pelritro.busminderdriver.Activity_Classes.TimetableActivity;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Services.HeadService;

/** The settings, support and timetable screens, and the trips that open their own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSettingsApi.class)
public class ScreensTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void androidVmAndBackend() throws Exception {
        AppHost.androidVmAndBackend();
    }

    private SharedPreferences login() {
        // This file holds the credentials, bus ID, authKey and UUID that the tests set and check.
        return host.app.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    /** The state an e-mail login leaves: the app starts, logs in by itself and shows the trip list. */
    private TripListActivity tripList() {
        // commit writes synchronously, so the values are stored before launch reads them.
        login().edit().putString("username", "sam.lee@northside.example").putString("password", "wheels-456").commit();
        host.launch();
        return host.runUntil(TripListActivity.class, 30);
    }

    /** The trip list's about dialog, as its info button opens it. */
    private AlertDialog aboutDialog(TripListActivity screen) {
        screen.aboutButton.performClick();
        // The latest dialog is taken, so this must run right after the click, before anything else
        // opens a dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The screen's back button and its confirmation end the trip and go back to the trip list. */
    private void endTrip(Button back) {
        back.performClick();
        confirmLatestDialog();
        host.runUntil(TripListActivity.class, 10);
        // After the trip list is back, two more units of running let the end-of-trip work finish
        // before currentTripId is checked.
        host.run(2);
        assertEquals(-1, Globals.currentTripId);
    }

    private void until(BooleanSupplier done) {
        // Stops after 200 steps even if the condition never holds, and does not fail then; the
        // test's next step fails instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) host.step();
    }

    private static void confirmLatestDialog() {
        // Throws if no dialog has been shown, or if the latest one has no btnConfirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void settingsAreSavedWhenTheScreenCloses() {
        // nothing in the app opens the settings screen: it is started by intent
        login().edit().putInt("busID", 12).commit();
        SettingsActivity screen = (SettingsActivity) host.open(new Intent(host.app, SettingsActivity.class));
        ListView rows = screen.settingsList;
        // Row 0 is the company name and row 1 the bus ID, which shows the 12 stored just above.
        assertEquals(3, rows.getChildCount());
        View company = rows.getChildAt(0), busId = rows.getChildAt(1);
        assertEquals("Bus ID", ((TextView) busId.findViewById(R.id.txtViewSettingName)).getText().toString());
        assertEquals("12", ((EditText) busId.findViewById(R.id.editTextSetting)).getText().toString());

        ((EditText) company.findViewById(R.id.editTextSetting)).setText("Northside #1");
        // A name containing '#' leaves the confirm button disabled.
        assertFalse(company.findViewById(R.id.btnSettingConfirm).isEnabled());
        ((EditText) company.findViewById(R.id.editTextSetting)).setText("Northside Coaches");
        company.findViewById(R.id.btnSettingConfirm).performClick();
        ((EditText) busId.findViewById(R.id.editTextSetting)).setText("17");
        busId.findViewById(R.id.btnSettingConfirm).performClick();
        // Closing the screen saves the values: busID becomes 17, and the company name goes to key
        // "1" in the "Settings" preferences.
        screen.backButton.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(17, login().getInt("busID", -1));
        assertEquals("Northside Coaches", host.app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("1", ""));
    }

    @Test
    public void supportScreenShowsTheBusTogglesTheHeadServiceAndUnregisters() {
        AlertDialog about = aboutDialog(tripList());
        about.findViewById(R.id.btnAboutMore).performClick();
        SupportActivity screen = host.runUntil(SupportActivity.class, 5);

        screen.aboutSupportButton.performClick();
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtViewAboutMessageAlert)).getText().toString();
        // The support message carries the bus ID and the username of the e-mail login.
        assertTrue(text, text.contains("Bus ID: 12\nUsername: sam.lee@northside.example"));

        // The root check waits for su off the main thread: the tap returns at once, the answer follows.
        Dialog shown = ShadowDialog.getLatestDialog();
        screen.checkRootButton.performClick();
        // The same dialog is still the latest right after the tap, which shows the check has not
        // finished on the main thread.
        assertSame(shown, ShadowDialog.getLatestDialog());
        // Steps up to 100 times until a new dialog replaces the one shown before the tap.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == shown; i++) host.step();
        text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtViewMessageAlert)).getText().toString();
        assertTrue(text, text.contains("SU"));

        // Setting 67 is on: the button shows, and the login has set the head service going. A tap
        // stops it and the next starts it again, on the charger as on a low battery off it.
        assertEquals(View.VISIBLE, screen.headServiceButton.getVisibility());
        assertEquals("Stop Head Service", screen.headServiceButton.getText().toString());
        screen.headServiceButton.performClick();
        assertEquals("Start Head Service", screen.headServiceButton.getText().toString());
        screen.headServiceButton.performClick();
        assertEquals("Stop Head Service", screen.headServiceButton.getText().toString());
        // A sticky broadcast of 20% battery, discharging, then 6 minutes of clock time: the toggle
        // must still stop and then start the service.
        host.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        screen.headServiceButton.performClick();
        assertEquals("Start Head Service", screen.headServiceButton.getText().toString());
        screen.headServiceButton.performClick();
        // The started-service queue shows that the last tap really asked for HeadService, not just
        // that the label changed.
        assertEquals(HeadService.class.getName(), shadowOf(host.app).peekNextStartedService().getComponent().getClassName());
        assertEquals("Stop Head Service", screen.headServiceButton.getText().toString());

        screen.unregisterButton.performClick();
        confirmLatestDialog();
        assertTrue(screen.isFinishing());
        // Unregistering clears authKey and username back to the "nil" default, but keeps the
        // device UUID.
        assertEquals("nil", login().getString("authKey", "nil"));
        assertEquals("nil", login().getString("username", "nil"));
        assertFalse(login().getString("UUID", "nil").equals("nil"));
    }

    @Test
    public void timetableScreenListsTodaysRunsFromTheBusStatus() {
        AlertDialog about = aboutDialog(tripList());
        about.findViewById(R.id.btnAboutTimetable).performClick();
        TimetableActivity screen = host.runUntil(TimetableActivity.class, 5);

        // Opening the timetable closes the about dialog it came from.
        assertFalse(about.isShowing());
        ExpandableListView list = screen.expandableListView;
        assertEquals(Globals.busStatusResponse.getTripSchedules().length, list.getExpandableListAdapter().getGroupCount());
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        // runDay is 86,400,000 ms, that is 24 h, before now; a test run on day N expects day N-1
        // in dd-MM-yyyy form for both start and end.
        String runDay = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 86_400_000L));
        assertEquals("Morning Run North", ((TextView) first.findViewById(R.id.txtViewTimetableHeaderTripName)).getText().toString());
        assertEquals("Start: " + runDay + " 07:30\nEnd: " + runDay + " 08:20",
                ((TextView) first.findViewById(R.id.txtViewTimetableHeaderDetails)).getText().toString());
        // The label repeats whatever Globals.loginStatus held when the screen opened.
        assertEquals("Last Bus Status Type: " + Globals.loginStatus, screen.lastBusStatusTypeView.getText().toString());
    }

    @Test
    public void lateSlipTripPrintsASlipForATaggedStudent() {
        // startTrip picks the trip by its name on the trip list and returns the screen of the
        // class given.
        LateSlipPrintActivity screen = host.startTrip(tripList(), "Office - Print Late Slip", LateSlipPrintActivity.class);
        host.tag("0A11000001");
        host.run(2);

        Intent print = null;
        // The loop keeps the last print broadcast, since each match overwrites print.
        for (Intent sent : shadowOf(host.app).getBroadcastIntents())
            if ("pelritro.busminderdriver.print".equals(sent.getAction())) print = sent;
        assertNotNull("a print broadcast", print);
        assertEquals("Northside Public School", print.getStringExtra("schoolName"));
        assertEquals("0A11000001", print.getStringExtra("id"));
        assertEquals("Mia Nguyen", print.getStringExtra("studentName"));
        endTrip(screen.backButton);
    }

    @Test
    public void allocationTripGivesANewTagToTheStudentPicked() throws Exception {
        AutomaticTagAllocationActivity screen = host.startTrip(tripList(), "Automatic Student Allocation", AutomaticTagAllocationActivity.class);
        host.tag("0A110000F6");
        // One step lets the tag's popup of students appear before its list is read.
        host.step();
        ListView students = screen.popupWindow.getContentView().findViewById(R.id.listViewStudentsList);
        int jack = 0;
        while (!((Student) students.getAdapter().getItem(jack)).getName().equals("Jack Martin")) jack++;
        students.getAdapter().getView(jack, null, students).performClick();
        host.run(2);

        // The tag now resolves to the student picked in the popup.
        assertEquals("Jack Martin", Globals.findStudentByTag("0A110000F6").getName());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtViewMessageAlert)).getText().toString();
        assertEquals("Jack Martin\nhas been allocated tag\n0A110000F6", message);
        // The backend log shows the allocation POST together with its reply, which begins with the
        // success flag set to true.
        assertTrue(AppHost.backendLog().contains("POST /2.0/student/allocatetag -> {\"S\":true"));
        endTrip(screen.backButton);
    }

    /** A driver signed in by e-mail who may see the students' details: the detail shows the address. */
    @Test
    public void studentDetailShowsTheAddressToADriverWhoSeesDetails() {
        TripActivity trip = host.startTrip(tripList(), "Morning Run North", TripActivity.class);
        host.step();
        // A long press on the first student's image in the first panel opens that student's
        // detail.
        trip.pagerAdapter.firstPanel.gridView.getChildAt(0).findViewById(R.id.imgViewStudentList).performLongClick();
        StudentDetailActivity screen = host.runUntil(StudentDetailActivity.class, 5);
        assertEquals("4 Hillview Rd", screen.addressField.getText().toString());
        screen.backButton.performClick();
        // Back from the detail returns to the trip screen, whose end button ends the trip.
        endTrip(host.runUntil(TripActivity.class, 5).endTripButton);
    }

    @Test
    public void studentDetailFromTheTripMarksAbsentAndReportsBehaviour() throws Exception {
        // a driver who sees the students tab: Alex, by card on the tag login screen of the bus
        login().edit().putString("authKey", "bus-12-8f3a61c2").putInt("busID", 12).putInt("DriverAppModeID", 1).commit();
        host.launch();
        LoginTagActivity login = host.runUntil(LoginTagActivity.class, 20);
        // The card is tagged only once the login button is enabled.
        until(login.loginTagButton::isEnabled);
        host.tag("04A1B2C3D4");
        TripActivity trip = host.startTrip(host.runUntil(TripListActivity.class, 20), "Morning Run North", TripActivity.class);
        host.step();
        trip.pagerAdapter.firstPanel.gridView.getChildAt(0).findViewById(R.id.imgViewStudentList).performLongClick();
        StudentDetailActivity screen = host.runUntil(StudentDetailActivity.class, 5);

        screen.absentSwitch.performClick();
        confirmLatestDialog();
        host.run(2);
        // The student at the detail's arrayPosition in Globals.allStudents is now marked absent.
        assertTrue(((Student) Globals.allStudents.get(screen.arrayPosition)).getIsAbsent());

        screen.behaviourButton.performClick();
        ((Spinner) screen.confirmDialog.findViewById(R.id.spinnerBehaviours)).setSelection(1);
        // One step between choosing the behaviour and confirming lets the spinner's posted
        // selection take effect first.
        host.step();
        screen.confirmDialog.findViewById(R.id.btnConfirm).performClick();
        host.run(2);
        assertEquals("Behaviour Reported", ShadowToast.getTextOfLatestToast());
        String log = AppHost.backendLog();
        // The backend log holds both reports: LA 21 with the absent message, and LA 22 with the
        // behaviour chosen.
        assertTrue(log.contains("\"LA\":21,\"MSG\":\"setting student as absent\""));
        assertTrue(log.contains("\"LA\":22,\"MSG\":\"Out of seat\""));

        screen.backButton.performClick();
        // The trip is ended with endTrip's steps written out, waiting up to 20 instead of 10 and
        // without checking currentTripId.
        host.runUntil(TripActivity.class, 5).endTripButton.performClick();
        confirmLatestDialog();
        host.runUntil(TripListActivity.class, 20);
        host.run(2);
    }
}
