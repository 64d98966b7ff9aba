/*
 * Robolectric tests of the app's sign-in paths, each driven through its own AppHost. Each test
 * launches the app, steps the main looper until an expected activity comes up, acts on that
 * screen's views, and then checks the "Login" preferences or Globals. The backend is prepared once
 * per class before any test runs. Tests that need the tag login screen first write a saved bus
 * login into the preferences, so that the next start goes straight there.
 */
package pelritro.busminderdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritro.driver.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import pelritro.busminderdriver.Activity_Classes.LoginActivity;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Activity_Classes.NFCCardActivity;
import pelritro.busminderdriver.Activity_Classes.RegisterDriverActivity;
import pelritro.busminderdriver.Activity_Classes.SplashLoginActivity;
import pelritro.busminderdriver.Activity_Classes.SupportActivity;
import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

/** The sign-in jobs from the app's start, against the stand-in backend (stubs/backend/data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSettingsApi.class)
public class SignInTest {
    /**
     * JUnit builds a new instance for each test method, so every test drives a host of its own.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void androidVmAndBackend() throws Exception {
        // Static setup shared by every test in the class; it runs once, before any of them.
        AppHost.androidVmAndBackend();
    }

    /**
     * The preferences file the app keeps its sign-in state in. Tests read it to check what was
     * saved and write to it to fake an earlier login.
     */
    private SharedPreferences login() {
        return host.app.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    private static void type(android.app.Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** The state a bus login leaves (LogInBusCallback): the next start opens the tag login screen. */
    private LoginTagActivity tagLoginScreen() {
        // commit() rather than apply() so the keys are written before launch reads them; the three
        // values together send start-up to the tag login screen.
        login().edit().putString("authKey", "bus-12-8f3a61c2").putInt("busID", 12).putInt("DriverAppModeID", 1).commit();
        host.launch();
        LoginTagActivity screen = host.runUntil(LoginTagActivity.class, 20);
        // The login button is enabled only after the bus status arrives, so the loop keeps
        // stepping for up to 20 s of wall time, and the assert that follows reports a timeout.
        long end = System.currentTimeMillis() + 20_000;
        while (!screen.loginTagButton.isEnabled() && System.currentTimeMillis() < end) host.step();
        assertTrue("the bus status enables the login button", screen.loginTagButton.isEnabled());
        return screen;
    }

    private LoginActivity loginScreen() {
        host.launch();
        // The splash screen's login button is the only route to LoginActivity that these tests
        // use.
        host.runUntil(SplashLoginActivity.class, 20).findViewById(R.id.btnSplashLogin).performClick();
        return host.runUntil(LoginActivity.class, 5);
    }

    @Test
    public void firstStartGrantsPermissionsWaitsForGpsAndShowsTheLoginScreen() {
        host.launch();
        host.runUntil(SplashLoginActivity.class, 20);

        // "none" is the default, so any other value shows the first start stored a UUID.
        assertFalse(login().getString("UUID", "none").equals("none"));
        // Checks the bus location against the expected latitude to within 1e-6.
        assertEquals(-33.7952, Globals.busLocation.getLatitude(), 1e-6);
    }

    @Test
    public void emailLoginIsSavedAndTheNextStartLogsInByItself() {
        LoginActivity screen = loginScreen();
        type(screen, R.id.txtFieldUsername, "sam.lee@northside.example");
        type(screen, R.id.txtFieldPassword, "wheels-456");
        screen.registerButton.performClick();
        host.runUntil(TripListActivity.class, 20);
        assertEquals("sam.lee@northside.example", login().getString("username", "nil-1"));

        // A second host starts over the same saved preferences; reaching the trip list with no
        // typing shows the stored username signs in by itself.
        AppHost next = new AppHost();
        next.launch();
        next.runUntil(TripListActivity.class, 30);
    }

    @Test
    public void wrongPasswordShowsTheRefusal() {
        LoginActivity screen = loginScreen();
        type(screen, R.id.txtFieldUsername, "alex.morgan@northside.example");
        type(screen, R.id.txtFieldPassword, "drive-124");
        screen.registerButton.performClick();
        // The progress dialog closing marks the request as finished, with a 20 s bound so a hung
        // request fails rather than stalls.
        long end = System.currentTimeMillis() + 20_000;
        while (screen.progressDialog.isShowing() && System.currentTimeMillis() < end) host.step();

        assertTrue(((TextView) screen.findViewById(R.id.lblError)).getText().toString().startsWith("Login Unsuccessful ("));
        // Getting the default "nil-1" back means a refused login saved no username.
        assertEquals("nil-1", login().getString("username", "nil-1"));
    }

    @Test
    public void busLoginByRegistrationOpensTheTagLoginScreen() {
        LoginActivity screen = loginScreen();
        type(screen, R.id.txtFieldUsername, "BMN0012");
        type(screen, R.id.txtFieldPassword, "route-12");
        assertEquals("Register", screen.registerButton.getText().toString());
        screen.registerButton.performClick();
        host.runUntil(LoginTagActivity.class, 20);

        assertEquals("bus-12-8f3a61c2", login().getString("authKey", "nil-1"));
        assertEquals(1, login().getInt("DriverAppModeID", -1));
    }

    @Test
    public void driverPinOpensTheTripList() {
        LoginTagActivity screen = tagLoginScreen();
        screen.loginTagButton.performClick();
        // The PIN prompt is the newest dialog, opened by the click above.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextInput)).setText("1234");
        dialog.findViewById(R.id.btnConfirm).performClick();
        host.runUntil(TripListActivity.class, 20);

        // The PIN sign-in resolves to driver 7 and stores LastLoginType 1.
        assertEquals(7, Globals.driverId);
        assertEquals(1, login().getInt("LastLoginType", 0));
    }

    @Test
    public void driverTagFromNfcOpensTheTripList() {
        tagLoginScreen();
        // The tag arrives as an NFC scan, without any typing in the field.
        host.tag("04A1B2C3D4");
        host.runUntil(TripListActivity.class, 20);

        assertEquals("04A1B2C3D4", login().getString("Tag", "nil"));
    }

    /** A reader that types the tag into the field ends it with a carriage return. */
    @Test
    public void driverTagTypedByAReaderOpensTheTripList() {
        LoginTagActivity screen = tagLoginScreen();
        // The trailing carriage return ends the typed tag, and the check below shows it is
        // stripped before being saved.
        screen.driverTagEdit.setText("04A1B2C3D4\r");
        host.runUntil(TripListActivity.class, 20);

        assertEquals("04A1B2C3D4", login().getString("Tag", "nil"));
    }

    @Test
    public void registrationIsAllowedOnlyForAValidFormAndSignsIn() {
        // nothing in the app opens the registration screen: it is started over the login screen
        host.launch();
        SplashLoginActivity login = host.runUntil(SplashLoginActivity.class, 20);
        RegisterDriverActivity screen = (RegisterDriverActivity) host.open(new Intent(login, RegisterDriverActivity.class));
        type(screen, R.id.editTextRegisterName, "Jo Park");
        type(screen, R.id.editTextEmailRegister, "jo.park@northside.net");
        type(screen, R.id.editTextPasswordRegister, "route-99");
        // With the school code still empty the form is not valid, so the button stays disabled
        // until that field is filled.
        assertFalse(screen.registerButton.isEnabled());
        type(screen, R.id.editTextSchoolCode, "NPS001");
        assertTrue(screen.registerButton.isEnabled());
        screen.registerButton.performClick();
        host.runUntil(TripListActivity.class, 20);

        assertEquals("jo.park@northside.net", login().getString("username", "nil-1"));
    }

    @Test
    public void cardTesterShowsTheTagValues() {
        LoginTagActivity screen = tagLoginScreen();
        // A long press on the connecting view asks for a PIN, which leads to the support screen
        // and from there to the card tester.
        screen.connectingView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextInput)).setText("4321");
        dialog.findViewById(R.id.btnConfirm).performClick();
        host.runUntil(SupportActivity.class, 5).findViewById(R.id.btnOpenNfcTester).performClick();
        NFCCardActivity tester = host.runUntil(NFCCardActivity.class, 5);
        host.tag("04A1");
        // One more step so the tester shows the tag it was sent.
        host.step();

        // Worked example for "04A1": reversing the order of its bytes gives hex 1A40, which is
        // 6720 in decimal, and that number's digits reversed read 0276. The field holding the raw
        // value is read-only.
        assertEquals("04A1", tester.pelriTroValueEdit.getText().toString());
        assertEquals("1A40", tester.clearHexEdit.getText().toString());
        assertEquals("6720", tester.clearDecimalEdit.getText().toString());
        assertEquals("0276", tester.reverseDecimalEdit.getText().toString());
        assertFalse(tester.pelriTroValueEdit.isEnabled());
    }

    @Test
    public void tagReadoutIsShownAndLogged() throws Exception {
        host.launch();
        SplashLoginActivity screen = host.runUntil(SplashLoginActivity.class, 20);
        screen.findViewById(R.id.btnSplashJames).performClick();
        host.tag("04E5F6A7B8");
        // Two run steps give time for both the toast and the log request to the backend to finish.
        host.run(2);

        assertEquals("04E5F6A7B8", ShadowToast.getTextOfLatestToast());
        assertEquals("04E5F6A7B8", screen.nfcView.getText().toString());
        // the stand-in backend prints each log it stores into the build folder's backend.log
        assertTrue(Files.readString(new File(AppHost.buildDir(), "backend.log").toPath()).contains("TAGID = 04E5F6A7B8"));
    }
}
