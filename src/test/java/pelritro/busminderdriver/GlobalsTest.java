package pelritro.busminderdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelritro.busminderdriver.Utilities.BMUtils;

/** The manifest's Application starts as Android starts it, and its onCreate gives the app its context. */
@RunWith(RobolectricTestRunner.class)
public class GlobalsTest {
    @BeforeClass
    public static void androidVm() {
        // before Globals loads Retrofit (GUIDE.md), so the tests after this one get main-thread callbacks
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Test
    public void applicationStartsAndHandsOutItsContext() {
        assertEquals(Globals.class, RuntimeEnvironment.getApplication().getClass());
        // set by onCreate, read by the handlers, the stop tracker and the map icons
        assertSame(RuntimeEnvironment.getApplication(), Globals.appContext);
        Bitmap busStop = new BMUtils.ResizeIconTask(48, 32, null).doInBackground("bus_stop");
        assertEquals(48, busStop.getWidth());
        assertEquals(32, busStop.getHeight());
    }
}
