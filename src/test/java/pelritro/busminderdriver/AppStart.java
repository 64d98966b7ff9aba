package pelritro.busminderdriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start, not a test: `mvn test -Dtest=AppStart` builds, the build starts the stand-in
 * backend, and this starts the app as Android does (the manifest's Application, then its launcher
 * activity) and lets the app's own flow run for -Dstart.seconds (default 30), with AppHost in the
 * place of the device and the user. Each screen reached is printed with its texts and saved as a
 * PNG in -Dscreens.dir (default: screens in the build folder, target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowSettingsApi.class)
public class AppStart {
    @BeforeClass
    public static void androidVmAndBackend() throws Exception {
        AppHost.androidVmAndBackend();
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.screensDir = new File(System.getProperty("screens.dir", new File(AppHost.buildDir(), "screens").getPath()));
        host.launch();
        host.run(Integer.getInteger("start.seconds", 30));
        host.show(host.current().getClass().getSimpleName() + " at the end", host.current().getWindow().getDecorView());
    }
}
