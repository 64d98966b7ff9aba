package pelritro.busminderdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.autostart.AutoStartDialog;
import pelritro.busminderdriver.Activity_Classes.TripActivity;

/**
 * The automatic start of a run that is due today. It needs the stand-in's runs placed today, so a
 * plain `mvn test` leaves it out: `mvn -q test -Dtest=AutoStartRun -Drun.in=2` (.ci/run runs it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSettingsApi.class)
public class AutoStartRun {
    /** The sign-in and the end of the run, as the trip tests have them. */
    private final TripTest trips = new TripTest();

    @BeforeClass
    public static void androidVmAndBackend() throws Exception {
        AppHost.androidVmAndBackend();
    }

    @After
    public void endTheRun() throws Exception {
        trips.endTheRun();
    }

    /**
     * Alex signs in by card near the school; the morning run's first stop is due in two minutes.
     * The trip list may start it as soon as it opens, within one step of the host.
     */
    @Test
    public void theRunDueNowStartsByItself() {
        trips.signIn();
        trips.host.runUntil(TripActivity.class, 90);
        assertEquals(101, Globals.currentTripId);

        // a status refresh during the run leaves its countdown closed behind the trip screen
        trips.host.app.sendBroadcast(new Intent("pelritro.busminderdriver.BusStatusRefresh"));
        trips.host.run(2);
        assertFalse(AutoStartDialog.shown);
    }
}
