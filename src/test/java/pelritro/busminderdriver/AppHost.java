package pelritro.busminderdriver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelritro.driver.R;

import org.robolectric.Robolectric;

import app.autostart.LocationInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

/**
 * Android's side of the app under Robolectric, for the start and the tests: the device (GPS on with
 * a fix near the school, NFC and Bluetooth LE hardware, a battery on its charger, the other app the
 * driver switches to), the launcher, the activity and service lifecycles, and a
 * user who answers each permission dialog with Allow. The app's own code does the rest.
 */
public class AppHost {
    /** Android 14 and later show no dialog for these: the request comes back denied at once. */
    static final List<String> NO_DIALOG = List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SYSTEM_ALERT_WINDOW);

    /** The other app on the device, which the overlay tab switches to (data.json's bus setting 72). */
    static final String TARGET_APP = "com.trapeze.androidworkshop";

    public final Application app = RuntimeEnvironment.getApplication();
    /** The other app's launch intent while it is in the foreground, or null while this app is. */
    public Intent away;
    /** When set, each screen reached is printed and saved there as a PNG. */
    public File screensDir;

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int dialogsSeen, startId, shot;
    private String lastToast;

    /**
     * Retrofit hands its callbacks to the main thread only on Android's VM (GUIDE.md), and the
     * build starts the stand-in backend beside the JVM: call before the app's classes load.
     */
    public static void androidVmAndBackend() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(250);
            }
        }
    }

    /** The build folder (target, or -Dbuild.dir): the stand-in backend writes its log there. */
    public static File buildDir() throws Exception {
        return new File(AppHost.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
    }

    /** What the stand-in backend recorded: it prints each request's result and each log it stores. */
    public static String backendLog() throws Exception {
        return Files.readString(new File(buildDir(), "backend.log").toPath());
    }

    public AppHost() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.7952);
        fix.setLongitude(151.1791);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // the card reader is a BLE device
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Android keeps the battery state as a sticky broadcast: the bus's device is on its charger
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        // the app the driver switches to with the overlay tab (bus setting 72), with its launcher activity
        ComponentName target = new ComponentName(TARGET_APP, TARGET_APP + ".MainActivity");
        PackageInfo targetApp = new PackageInfo();
        targetApp.packageName = TARGET_APP;
        targetApp.applicationInfo = new ApplicationInfo();
        targetApp.applicationInfo.packageName = TARGET_APP;
        shadowOf(app.getPackageManager()).installPackage(targetApp);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, launcher);
        // A new process: the sign-in state that Globals keeps starts as its initializers give it.
        Globals.isLoggedIn = false;
        Globals.loggingFlag = false;
        Globals.isNightMode = false;
        Globals.deviceId = null;
        Globals.driverIconUrl = null;
        Globals.busLocation = new LocationInfo();
        Globals.busAppSettings = new HashMap<>();
        Globals.tripAppSettings = new HashMap<>();
        Globals.schoolAppSettings = new HashMap<>();
        Globals.busStatusResponse = null;
        Globals.singleLogInResponse = null;
        Globals.logInDriverResponse = null;
        Globals.driverTagResponse = null;
        Globals.trips = new ArrayList<>();
        Globals.schoolCount = -1;
        Globals.launchIntent = null;
        Globals.currentTripId = -1;
        Globals.imageLoader = null;
    }

    /** Starts the app as its launcher icon does: the manifest's MAIN/LAUNCHER activity. */
    public Activity launch() {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Android starting one of the app's activities: the one shown pauses, the new one comes up. */
    public Activity open(Intent intent) {
        ActivityController<? extends Activity> previous = screens.peek();
        if (previous != null) previous.pause();
        ActivityController<? extends Activity> next = Robolectric.buildActivity(classOf(intent, Activity.class), intent).setup();
        screens.push(next);
        if (previous != null) previous.stop();
        show(next.get().getClass().getSimpleName(), next.get().getWindow().getDecorView());
        return next.get();
    }

    public Activity current() {
        return screens.peek().get();
    }

    /** Lets the app run until it shows the given screen; fails after the given time. */
    public <T extends Activity> T runUntil(Class<T> screen, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!screen.isInstance(current())) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the app shows " + current().getClass().getSimpleName() + ", not " + screen.getSimpleName());
            step();
        }
        return screen.cast(current());
    }

    /** The driver picks the trip in the list and confirms its start: the app opens the trip's screen. */
    public <T extends Activity> T startTrip(TripListActivity list, String name, Class<T> tripScreen) {
        int position = 0;
        while (!list.tripAdapter.filteredTrips.get(position).getName().equals(name)) position++;
        list.tripList.performItemClick(null, position, position);
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == before; i++) step();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        return runUntil(tripScreen, 20);
    }

    /** Lets the app run for the given time. */
    public void run(int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) step();
    }

    /** A card held to the device while a screen reads NFC: the reader mode callback gets the tag. */
    public void tag(String hexId) {
        byte[] id = new byte[hexId.length() / 2];
        for (int i = 0; i < id.length; i++) id[i] = (byte) Integer.parseInt(hexId.substring(2 * i, 2 * i + 2), 16);
        Tag tag = Tag.createMockTag(id, new int[] {1}, new Bundle[] {new Bundle()}, 0L);
        shadowOf(NfcAdapter.getDefaultAdapter(current())).dispatchTagDiscovered(tag);
    }

    /** One slice of time: the main looper runs 100 ms, then Android answers what the app asked. */
    void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) answerPermissions(intent);
            else if (intent.getComponent() == null) System.out.println("  (leaves the app: " + intent + ")");
            else if (!intent.getComponent().getPackageName().equals(app.getPackageName())) leave(intent);
            else if (away != null && Intent.ACTION_MAIN.equals(intent.getAction())) comeBack();
            else open(intent);
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(classOf(intent, Service.class), intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        closeFinished();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            if (dialog.isShowing()) show("dialog over " + current().getClass().getSimpleName(), dialog.getWindow().getDecorView());
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (screensDir != null && toast != null && !toast.equals(lastToast)) System.out.println("  toast: " + toast);
        lastToast = toast;
    }

    /** Another app comes to the foreground: the screen shown goes to the background. */
    private void leave(Intent intent) {
        if (away == null) screens.peek().pause().stop();
        away = intent;
        if (screensDir != null) System.out.println("  (leaves the app for " + intent.getComponent().getPackageName() + ")");
    }

    /** The app's launcher intent while it is in the background: Android brings its task back. */
    private void comeBack() {
        away = null;
        screens.peek().restart().start().resume();
        show(current().getClass().getSimpleName(), current().getWindow().getDecorView());
    }

    /** The app's service of that class, once Android has started it; else null. */
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    /** The user's answer to the permission dialog Android opened: Allow, where it shows one. */
    private void answerPermissions(Intent dialog) {
        String[] permissions = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        for (int i = 0; i < results.length; i++) {
            if (NO_DIALOG.contains(permissions[i])) {
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                shadowOf(app).grantPermissions(permissions[i]);
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
        }
        if (screensDir != null) System.out.println("  permissions " + Arrays.toString(permissions) + " -> " + Arrays.toString(results));
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(current()).receiveResult(dialog, Activity.RESULT_OK, answer);
    }

    /** Finished activities go; when the one shown finishes, the one below it comes back. */
    private void closeFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(screens)) {
            if (!controller.get().isFinishing() || screens.size() == 1) continue;
            boolean shown = controller == screens.peek();
            if (shown) controller.pause();
            controller.stop().destroy();
            screens.remove(controller);
            if (shown) {
                screens.peek().restart().start().resume();
                show(current().getClass().getSimpleName(), current().getWindow().getDecorView());
            }
        }
    }

    /** Prints the screen (its visible texts) and saves it as a PNG, when a screens folder is set. */
    public void show(String name, View root) {
        if (screensDir == null) return;
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen: " + name + " " + texts);
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screensDir.mkdirs();
        File file = new File(screensDir, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.out.println("  saved " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) texts.add(text.getText().toString());
            else if (text.getHint() != null) texts.add("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
