/*
 * Launch screen that prepares process-wide state, takes the user through a fixed chain of runtime
 * permissions, confirms device location settings, waits briefly for a GPS fix and then hands off
 * to a login path. onCreate loads saved login values, starts messaging and background services and
 * begins the chain. Most onRequestPermissionsResult branches resume the chain at the next missing
 * permission, and the chain ends in connectLocationApi. A successful settings check leads through
 * startLocationTracking to checkPermissionsAndStart, which runs a polling thread and then posts
 * navigation to tag login, direct login or the login screen. Shared boolean fields stop these
 * steps from running twice.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import pelritro.busminderdriver.PelriTro_API.Requests.SingleLogInDriver;
import pelritro.busminderdriver.PelriTro_API.Requests.UpdateBusGCMId;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Services.BLEService;
import pelritro.busminderdriver.Services.PelritroFCM;
import pelritro.busminderdriver.Services.StickyService;

import com.pelritro.driver.R;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.autostart.ConfirmDialog;
import app.autostart.DelayedStarter;
import app.autostart.LocationInfo;
import app.location2.LastLocationSaver;

import app.handlers.FcmTokenCallback;
import app.handlers.HostResolverTask;
import app.handlers.LoginResponseCallback;

import app.security.Crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The fields are shared between lifecycle callbacks and the polling worker started from
 * checkPermissionsAndStart, which reads and writes some of them from its own thread.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Value getProviderCode returns for a location whose provider is exactly "gps"; every other
     * case yields 1.
     */
    public static final int GPS_PROVIDER_CODE = 0;

    /**
     * Read from the "Login" preferences, with -1 when unset; a value of 1 sends the user to
     * LoginTagActivity instead of username login.
     */
    public int driverAppModeId;
    /**
     * authKey, username and password default to "nil-1", which the code treats as no stored value;
     * uuid defaults to "none" and is replaced by a new random id on first launch.
     */
    public String authKey, uuid, username, password;
    /**
     * Bus id from preferences (-1 when unset), reported to Crashlytics under the "username" key.
     */
    public int busId;

    /**
     * Written by the polling worker; the polling loop stops once it is non-null.
     */
    public Location lastLocation;

    /**
     * Used as the Context for permission checks inside the polling worker's anonymous Runnable.
     */
    public SplashActivity activityInstance;

    public String pinCodeTitle, pendingTag, pinCodeMessage;

    public TextView versionView, loadingGpsView;


    /**
     * Set by startLocationTracking; once true, a later successful settings check skips tracking
     * setup and goes straight to checkPermissionsAndStart.
     */
    public boolean gpsRequested = false;

    /**
     * Follows onStart/onStop so the worker posts per-attempt label updates only while the screen
     * is shown.
     */
    public boolean isVisible = true;
    /**
     * Set when a denial dialog is shown; from then on onRequestPermissionsResult ignores results,
     * and onResume uses it with returnedFromSettings to restart the checks.
     */
    public boolean permissionDialogShown = false;
    /**
     * Set by the Goto Settings buttons before they open the app details page, and cleared in
     * onActivityResult.
     */
    public boolean returnedFromSettings = false;

    /**
     * Re-entrancy guard for checkPermissionsAndStart; cleared whenever that method hands control
     * to a permission request, so the next call can proceed.
     */
    public boolean permissionCheckInProgress = false;
    /**
     * checkPermissionsAndStart does nothing until this is true; it is set by
     * startLocationTracking, onResume and the settings-success paths.
     */
    public boolean readyToStart = false;
    /**
     * Ensures at most one GPS polling worker is started for this activity instance.
     */
    public boolean locationThreadStarted = false;


    /**
     * Everything set before the permission chain starts is in place even when a permission request
     * makes this method return early.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activityInstance = this;

        // A launcher intent arriving while this activity is not the root of its task means the app
        // is already running underneath; finishing here avoids a second splash sequence on top of
        // it.
        if(!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)){
            finish();
            return;
        }

        Globals.isRouting = true;

        Globals.isAutoTimeZoneEnabled(this);

        FirebaseApp.initializeApp(this);

        setContentView(R.layout.activity_splash);
        // Keeps the display on while the splash waits for permissions, settings and a GPS fix.
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadingGpsView = findViewById(R.id.txtViewLoadingGPS);
        versionView = findViewById(R.id.txtViewSplashVersion);

        // All persisted login values live in the private "Login" preferences file; the defaults
        // below double as "not set" markers.
        SharedPreferences loginPrefs = getSharedPreferences("Login", MODE_PRIVATE);
        driverAppModeId = loginPrefs.getInt("DriverAppModeID", -1);
        authKey = loginPrefs.getString("authKey", "nil-1");
        uuid = loginPrefs.getString("UUID", "none");
        busId = loginPrefs.getInt("busID", -1);

        username = loginPrefs.getString("username", "nil-1");
        password = loginPrefs.getString("password", "nil-1");

        versionView.setText("46-P-1.0.46");

        SharedPreferences.Editor editor = loginPrefs.edit();

        // First launch only: the generated id is saved with commit(), which writes synchronously,
        // so later reads in this run and future launches see the same value.
        if (uuid.equals("none")) {
            uuid = UUID.randomUUID().toString();

            editor.putString("UUID", uuid);
            editor.commit();
        }

        // A stored auth key becomes the initial device id; the direct-login path later replaces it
        // with an HMAC value.
        if (!authKey.equals("nil-1")) Globals.deviceId = authKey;

        // CrashTS holds the start time written by a previous launch; if one is present it is
        // logged as a possible crash before the current time overwrites it.
        long lastPrevRunTimeStamp = loginPrefs.getLong("CrashTS", -1);

        if (lastPrevRunTimeStamp != -1) {
            Globals.logCustomAction(65, -1, "app did crash last timestamp: " + lastPrevRunTimeStamp);
        }

        // Overwritten on every start that gets this far, so the stored value reflects the latest
        // launch time.
        editor.putLong("CrashTS", System.currentTimeMillis());
        editor.commit();

        double lat, lon;

        SharedPreferences loginPrefsToken = this.getSharedPreferences("Login", MODE_PRIVATE);
        String FCMToken = loginPrefsToken.getString("FCMToken", "nil");
        boolean FCMTokenSuccess = loginPrefsToken.getBoolean("FCMTokenSuccess", false);

        // Coordinates for the token upload and FcmTokenCompleteListener come from the last bus
        // location when either coordinate is set; otherwise both are 0.0.
        if (Globals.busLocation != null && (Globals.busLocation.getLatitude() != null || Globals.busLocation.getLongitude() != null)) {
            lat = Globals.busLocation.getLatitude();
            lon = Globals.busLocation.getLongitude();
        }
        else {
            lat = 0.0;
            lon = 0.0;
        }

        // A token that was stored earlier but not yet confirmed (FCMTokenSuccess false) is sent
        // again with the current time and these coordinates, and FcmTokenCallback receives the
        // same preferences object.
        if (FCMToken != "nil") {
            if (FCMTokenSuccess == false) {
                long timestamp = System.currentTimeMillis();
                UpdateBusGCMId updateBusGCMId = new UpdateBusGCMId(lat, lon, timestamp, "GPS", FCMToken);

                Globals.retrofitManager
                        .CallUpdateBusGCMId(updateBusGCMId)
                        .enqueue(new FcmTokenCallback(loginPrefsToken));
            }
        }

        // enable FCM auto-init
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance();
        }

        // Besides the in-memory state, this writes auto_init=true into the
        // "com.google.firebase.messaging" preferences, so the setting outlasts a restart.
        messaging.setAutoInitEnabled(true);

        // fetch the FCM token
        FirebaseMessaging tokenMessaging;
        synchronized (FirebaseMessaging.class) {
            tokenMessaging = FirebaseMessaging.getInstance();
        }

        // The token arrives asynchronously; FcmTokenCompleteListener gets this activity and the
        // coordinates chosen above, so onCreate continues without waiting.
        Task<String> tokenTask = tokenMessaging.getToken();
        tokenTask.addOnCompleteListener(new FcmTokenCompleteListener(this, lat, lon));


        // HostResolverTask runs on its own thread so it does not block onCreate.
        new Thread(new HostResolverTask()).start();

        // Process-wide helpers are created only when still null, so recreating this activity
        // reuses the instances from the first launch in the same process.
        if (Globals.tcpClient == null) {
            getApplication();
            Globals.tcpClient = new pelritro.busminderdriver.TcpClient();
        }

        if (Globals.locationSender == null) {
            Globals.locationSender =  new pelritro.busminderdriver.LocationSender(getApplicationContext());
        }

        if (Globals.delayedStarter == null) {
            getApplicationContext();
            Globals.delayedStarter = new DelayedStarter();
        }

        // set the Crashlytics user id
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        String userId = String.valueOf(uuid);
        crashlytics.setUserId(userId);

        // The key names do not match their values: "username" carries the bus id and "email"
        // carries the stored username.
        FirebaseCrashlytics.getInstance().setCustomKey("username", Integer.toString(busId));
        FirebaseCrashlytics.getInstance().setCustomKey("email", username);

        Application thisApplication = getApplication();

        Intent intent = new Intent(thisApplication, PelritroFCM.class);
        // From Android O, background service starts are restricted, so PelritroFCM is started with
        // startForegroundService, which requires it to call startForeground soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        }
        else {
            startService(intent);
        }

        Intent startService = new Intent(this, StickyService.class);
        // StickyService is started with a plain startService, unlike PelritroFCM.
        startService(startService);

        // Stored globally before the permission chain so startLocationTracking and the polling
        // worker can use it.
        Globals.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);

        // The permission chain starts here: storage (3), overlay (4), fine location (5),
        // background location (6, Android Q+), Bluetooth connect (7) and scan (8, both Android
        // S+). Each request returns at once, and onRequestPermissionsResult picks up at the
        // matching code and continues with the next missing permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            // Returning here leaves the rest of the chain to the code-3 branch of
            // onRequestPermissionsResult.
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }

        // SYSTEM_ALERT_WINDOW is requested like a runtime permission; its result (code 4)
        // continues the chain whatever the grant value.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 4);
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
        }
        else {
            // These permissions are not runtime permissions below the listed API levels, so the
            // SDK check lets older devices skip ahead.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 6);
            }
            else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 7);
                }
                else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 8);
                    }
                    else {
                        // Every required permission is already held, so the flow goes straight to
                        // the location settings check.
                        connectLocationApi();
                    }
                }
            }
        }
    }


    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle result based on request code and result.
        returnedFromSettings = false;

        // Code 1 is the location-settings resolution started from connectLocationApi; code 4 falls
        // through to the second switch; any other code is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // After a resolution, if tracking was already set up only the start checks
                    // rerun; otherwise startLocationTracking runs first.
                    if (gpsRequested != false) {
                        readyToStart = true;
                        checkPermissionsAndStart();
                    }
                    else startLocationTracking();
                }
                else if (resultCode == RESULT_CANCELED) {
                    // Declining the settings dialog reruns the settings check, which can show the
                    // dialog again while a resolution is still offered.
                    connectLocationApi();
                }
                // Code 1 is fully handled here and never reaches the result switch below.
                return;
            case 4:
                break;
            default:
                return;
        }

        // Evaluate result based on return code.
        switch (resultCode)
        {
            case RESULT_OK:
                // Both results for code 4 lead to the same step: request fine location when
                // neither location permission is granted, otherwise check location settings.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
                }
                else {
                    connectLocationApi();
                }
                break;
            case RESULT_CANCELED:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
                }
                else {
                    connectLocationApi();
                }
                break;
            default:
        }
    }


    @Override
    public final void onStart() {
        super.onStart();
        isVisible = true;
    }


    @Override
    public final void onResume() {
        super.onResume();

        // After the user returns from the app-details page opened by a denial dialog, the start
        // checks are forced to rerun, since permission results are ignored once a dialog has been
        // shown.
        if (permissionDialogShown && returnedFromSettings) {
            readyToStart = true;
            permissionCheckInProgress = false;
            checkPermissionsAndStart();
        }
    }


    @Override
    public final void onStop() {
        super.onStop();
        isVisible = false;
    }


    /**
     * Continues the permission chain from whichever request just finished; denials of location,
     * background location or Bluetooth end in a dialog instead.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Once any denial dialog is shown, further results are dropped; the flow resumes only
        // through onResume after a visit to settings, or ends through an exit button.
        if (permissionDialogShown) {
            return;
        }

        if(grantResults.length > 0 && requestCode == 5 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            //Can't use app without location tracking.
            ConfirmDialog conf = new ConfirmDialog(this, "Location Tracking Required", "Please allow for location tracking to use this application.");
            // The cancel button is hidden, so exiting is the only action this dialog offers.
            conf.setConfirmListener(new ExitClickListener());
            conf.cancelButton.setVisibility(View.INVISIBLE);
            conf.create().show();
            permissionDialogShown = true;
            return;
        }

        // "Goto Settings" opens this app's details page. The confirm button, relabelled "Close
        // PelriTro", ends the process.
        if(grantResults.length > 0 && requestCode == 6 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            ConfirmDialog conf = new ConfirmDialog(this, "Background Location Tracking Required", "Please turn on \"Allow all the time\" for background location tracking in permission settings. Restart the application once enabled!");
            conf.setConfirmListener(new BackgroundExitClickListener());

            // Setting returnedFromSettings before leaving lets onResume restart the start checks
            // when the user comes back.
            View.OnClickListener configHandler = (v)-> {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                returnedFromSettings = true;
                startActivity(intent);
            };
            conf.cancelButton.setVisibility(View.VISIBLE);
            conf.cancelButton.setOnClickListener(configHandler);
            conf.cancelButton.setText("Goto Settings");
            conf.setConfirmText("Close PelriTro");
            conf.create().show();
            permissionDialogShown = true;
            return;
        }

        // Same settings-or-exit dialog as code 6, here for Bluetooth connect on Android S+.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && grantResults.length > 0 && requestCode == 7 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            ConfirmDialog conf = new ConfirmDialog(this, "Bluetooth Permission", "Please allow for the application to connect to bluetooth devices");
            conf.setConfirmListener(new BluetoothConnectExitClickListener());

            View.OnClickListener changeSettings = (v)-> {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);

                returnedFromSettings = true;
                startActivity(intent);
            };
            conf.cancelButton.setVisibility(View.VISIBLE);
            conf.cancelButton.setOnClickListener(changeSettings);
            conf.cancelButton.setText("Goto Settings");
            conf.setConfirmText("Close PelriTro");
            conf.create().show();

            permissionDialogShown = true;
            return;
        }

        // Same settings-or-exit dialog again, for Bluetooth scan on Android S+.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && grantResults.length > 0 && requestCode == 8 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            ConfirmDialog conf = new ConfirmDialog(this, "Bluetooth Permission", "Please allow for the application to scan for bluetooth devices");
            conf.setConfirmListener(new BluetoothScanExitClickListener());

            View.OnClickListener changeSettings = (v)-> {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // The flag is set after startActivity here; the lifecycle callbacks for leaving
                // and returning run later on the main thread, so onResume still sees it.
                startActivity(intent);

                returnedFromSettings = true;
            };
            conf.cancelButton.setVisibility(View.VISIBLE);
            conf.cancelButton.setOnClickListener(changeSettings);
            conf.cancelButton.setText("Goto Settings");
            conf.setConfirmText("Close PelriTro");
            conf.create().show();

            permissionDialogShown = true;
            return;
        }

        // Codes 1 through 4 continue the chain whatever the grant result, checking only that a
        // result exists; each branch rechecks from the first step it covers, so permissions
        // already granted are skipped.
        if (grantResults.length > 0 && requestCode == 1) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.canDrawOverlays(this);
                }

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 4);
                }
                else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
                    }
                    else {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 6);
                        }
                        else {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 7);
                            }
                            else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 8);
                            }
                            else {
                                connectLocationApi();
                            }
                        }
                    }
                }
            }

            return;
        }

        // Code 2 repeats the chain from the storage check, like code 1.
        if(grantResults.length > 0 && requestCode == 2) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.canDrawOverlays(this);
                }

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 4);
                }
                else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
                    }
                    else {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 6);
                        }
                        else {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 7);
                            }
                            else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 8);
                            }
                            else {
                                connectLocationApi();
                            }
                        }
                    }
                }
            }

            return;
        }

        // After the storage request (code 3), the chain continues from the overlay check even if
        // storage was denied.
        if(grantResults.length > 0 && requestCode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(this);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 4);
            }
            else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
                }
                else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 6);
                    }
                    else {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 7);
                        }
                        else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 8);
                        }
                        else {
                            connectLocationApi();
                        }
                    }
                }
            }

            return;
        }

        // After the overlay request (code 4), the chain continues from location.
        if(grantResults.length > 0 && requestCode == 4) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
            }
            else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 6);
                }
                else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 7);
                    }
                    else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 8);
                    }
                    else {
                        connectLocationApi();
                    }
                }
            }

            return;
        }

        // A granted fine-location request moves on to background location, then Bluetooth; a
        // denied one was already handled above.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && requestCode == 5) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 6);
            }
            else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 7);
                }
                else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 8);
                }
                else {
                    connectLocationApi();
                }
            }

            return;
        }

        // Granted background location moves on to the two Bluetooth permissions.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && requestCode == 6) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 7);
            }
            else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 8);
            }
            else {
                connectLocationApi();
            }

            return;
        }

        // Granted Bluetooth connect leaves only scan to check.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && requestCode == 7) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 8);
            }
            else {
                connectLocationApi();
            }

            return;
        }

        // Every result not handled above, including a code-8 result and an empty grantResults from
        // an interrupted request, ends in connectLocationApi.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && requestCode == 8 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            connectLocationApi();
        }
        else {
            connectLocationApi();
        }
    }


    /**
     * Asks Google Play services whether the device settings satisfy a high-accuracy request.
     * Success starts tracking or reruns the start checks, a fixable mismatch shows the system
     * resolution dialog that returns to onActivityResult with code 1, and an unfixable one ends
     * the process.
     */
    public final void connectLocationApi() {
        // build a Google API client for the location services
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();

        mGoogleApiClient.connect();

        LocationRequest mLocationRequest = LocationRequest.create();
        // The settings check is judged against this high-accuracy, 10 s request; no location
        // updates are requested through this object.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // interval and fastest interval of 10 s
        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(10000L);

        LocationSettingsRequest.Builder mLocationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        mLocationSettingsRequest.setAlwaysShow(true);

        // check the location settings and react to the result
        PendingResult<LocationSettingsResult> mPendingResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest.build());

        ResultCallback<LocationSettingsResult> resultCallback = new ResultCallback<LocationSettingsResult>() {
            @Override
            public final void onResult(LocationSettingsResult result) {
                // The client exists only for this check and is disconnected as soon as the result
                // arrives.
                mGoogleApiClient.disconnect();
                Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case 0: // success
                        // On the first success tracking is set up, and startLocationTracking
                        // itself calls checkPermissionsAndStart; later successes need only the
                        // start checks.
                        if (gpsRequested == false) {
                            startLocationTracking();
                        }
                        else {
                            readyToStart = true;
                            checkPermissionsAndStart();
                        }

                        break;
                    case 6: // resolution required
                    try {
                        PendingIntent resolution = status.getResolution();
                        if (resolution != null)  {
                            // Request code 1 routes the dialog's outcome to the first switch in
                            // onActivityResult.
                            SplashActivity.this.startIntentSenderForResult(resolution.getIntentSender(), 1, null, 0, 0, 0);
                        }
                    } catch (IntentSender.SendIntentException e) {}
                        break;
                    case 8502: // settings change unavailable
                        System.exit(0);
                        break;
                    // Any other status code leaves the splash waiting with no further step.
                    default:
                        break;
                }
            }
        };

        // resultCallback is handed over exactly once. It is either posted with the ready result or
        // stored for later.
        mPendingResult.setResultCallback(resultCallback);
    }


    /**
     * Maps a location to 0 (GPS_PROVIDER_CODE) only when its provider string equals "gps"; null
     * locations, null providers and any other provider give 1, so a "network" fix yields 1.
     */
    public static int getProviderCode(Location location) {
        int code = 1;

        if (location != null) {
            if (location.getProvider() == null) {
                code = 1;
            }
            else {
                if (!location.getProvider().equals("gps")) {
                    code = 1;
                }
                else {
                    code = GPS_PROVIDER_CODE;
                }
            }
        }
        else {
            code = 1;
        }

        return code;
    }


    /**
     * Final gate before navigation: it needs readyToStart, blocks re-entry through
     * permissionCheckInProgress, requests any permission still missing, and once fine location is
     * held starts the GPS polling worker a single time.
     */
    public final void checkPermissionsAndStart() {
        // Created on the calling thread rather than inside the worker, so the navigation posted to
        // it at the end runs on this thread's looper.
        Handler handler = new Handler();

        if (readyToStart == false) {
            return;
        }

        if (permissionCheckInProgress) {
            return;
        }

        permissionCheckInProgress = true;

        // The background request does not return, so the Bluetooth and location checks below still
        // run in the same call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 6);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 7);
            // Clearing the guard lets the next permission callback enter this method again.
            permissionCheckInProgress = false;
        }
        else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 8);
            permissionCheckInProgress = false;
        }
        else {
            // Fine location is checked last because the worker below needs it to read GPS fixes.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
                permissionCheckInProgress = false;
            }
            else {
                if (locationThreadStarted) {
                    return;
                }

                locationThreadStarted = true;


                // Looper.prepare gives this worker a looper, which is quit before Looper.loop at the
                // end so the thread ends after navigation has been scheduled.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The counter shown in the label: reads happen at attempts 1 through 5, so
                        // at most five reads and four one-second sleeps take place before giving
                        // up.
                        int attempts = 1;

                        Looper.prepare();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The label becomes visible only once polling starts.
                                loadingGpsView.setVisibility(View.VISIBLE);
                                loadingGpsView.setText("Waiting for GPS Location. Please wait(1)");
                            }
                        });

                        // poll the last GPS location, giving up after the fifth attempt
                        while (true) {
                            if (lastLocation != null) {
                                break;
                            }
                            else {
                                // Losing both location permissions, or on Android S+ both
                                // Bluetooth permissions, ends the worker before navigation is
                                // posted.
                                if((ContextCompat.checkSelfPermission(activityInstance, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                                        && (ContextCompat.checkSelfPermission(activityInstance, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                                    DriverManager.println("Missing LOC perms");
                                    return;
                                }

                                if((ContextCompat.checkSelfPermission(activityInstance, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
                                        && (ContextCompat.checkSelfPermission(activityInstance, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    DriverManager.println("Missing LOC perms");
                                    return;
                                }

                                // Reads the system's cached GPS fix; the updates requested in
                                // startLocationTracking keep the GPS provider active.
                                lastLocation = Globals.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                                // The fifth read is the last; with attempts at 5 the loop breaks
                                // right after that read, without sleeping.
                                if (attempts != 5) {
                                    if (lastLocation == null) {
                                        // finalAttempts2 copies the incremented counter into an
                                        // effectively final local that the UI Runnable can
                                        // capture; after the first empty read the label shows (2).
                                        int finalAttempts2 = ++attempts;

                                        if (isVisible)
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadingGpsView.setText("Waiting for GPS Location. Please wait(" + finalAttempts2 + ")");
                                                }
                                            });
                                    } else {
                                        // A fix found before the fifth attempt replaces
                                        // Globals.busLocation; the loop then sleeps once and exits
                                        // on the null check.
                                        int providerCode = getProviderCode(lastLocation);
                                        Globals.busLocation = new LocationInfo(lastLocation.getLongitude(), lastLocation.getLatitude(), lastLocation.getSpeed(), lastLocation.getAltitude(), providerCode);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingGpsView.setText("GPS Location Found!");
                                            }
                                        });
                                    }

                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    break;
                                }
                            }
                        }

                        // After a 1.5 s delay on the handler's thread, starts BLEService and picks
                        // the next screen: tag login for mode 1, direct login when a username is
                        // saved, otherwise the login screen. Navigation is posted even when no fix
                        // was found.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startService(new Intent(getBaseContext(), BLEService.class));

                                if (driverAppModeId == 1) {
                                    Intent intent = new Intent(SplashActivity.this, LoginTagActivity.class);
                                    Globals.deviceId = authKey;
                                    startActivity(intent);
                                }
                                else if (!username.equals("nil-1")) {// saved username, log in directly
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingGpsView.setText("Logging in...");
                                        }
                                    });

                                    String usernameStr = username;
                                    String passwordStr = password;

                                    long timestamp = System.currentTimeMillis();
                                    // Day/month/year with an English locale, so the date string
                                    // sent does not depend on the device's language.
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                    Date now = new Date();
                                    String doe = sdf.format(now);
                                    // Coordinates are read from Globals.busLocation; the device
                                    // description fields come from android.os.Build, and uuid is
                                    // passed twice.
                                    SingleLogInDriver singleLogInDriver = new SingleLogInDriver(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), timestamp, doe, 2, usernameStr, passwordStr, uuid, android.os.Build.DEVICE, "n/a", android.os.Build.MANUFACTURER, "n/a", android.os.Build.MODEL, android.os.Build.BRAND, String.valueOf(android.os.Build.VERSION.SDK_INT), uuid, Locale.getDefault().getCountry());
                                    // The HMAC input is the request timestamp's decimal string
                                    // with getVersionId() appended; if hmac throws, deviceId keeps
                                    // its earlier value.
                                    String initKey = String.valueOf(singleLogInDriver.getTimestamp()) + singleLogInDriver.getVersionId();

                                    try {
                                        Globals.deviceId = Crypto.hmac(initKey);
                                    }
                                    catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    catch (NoSuchAlgorithmException e) {
                                        e.printStackTrace();
                                    }
                                    catch (InvalidKeyException e) {
                                        e.printStackTrace();
                                    }

                                    Globals.logCustomAction(50, -1, "Splash DANA set Globals.busStatus!");

                                    Globals.retrofitManager.getBaseUrl();

                                    final String usernameConst = usernameStr;
                                    final String passwordConst = passwordStr;
                                    // LoginResponseCallback receives the same username and password that
                                    // were sent in the request.
                                    Globals.retrofitManager.CallSingleLoginDriver(singleLogInDriver).enqueue(new LoginResponseCallback(SplashActivity.this, usernameConst, passwordConst));
                                }
                                else {// no saved username
                                    Intent intent = new Intent(SplashActivity.this, SplashLoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }, 1500);

                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                }).start();

                // The worker runs on its own, so the guard is cleared at once;
                // locationThreadStarted stops another worker from starting.
                permissionCheckInProgress = false;
            }
        }
    }


    /**
     * Registers GPS updates, seeds Globals.busLocation from the best cached fix when none is set,
     * then marks the splash ready and runs checkPermissionsAndStart.
     */
    public final void startLocationTracking() {
        // Set first, so any later settings success takes the shorter path instead of calling this
        // again.
        gpsRequested = true;

        // A new listener is stored globally on each call, before the permission check below, so it
        // is assigned even when registration is skipped.
        Globals.currentLocationListener = new LastLocationSaver(getApplicationContext());

        // Without either location permission, updates are not registered and readyToStart stays
        // unchanged, so the splash does not advance from here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DriverManager.println("I DONT HAVE PERMS");
            return;
        }

        // GPS updates at most every 1000 ms with no minimum distance, delivered to the stored
        // listener.
        Globals.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0f,
                Globals.currentLocationListener);

        Location loc = Globals.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // Fallback order when busLocation is unset: cached GPS fix, then network, then passive,
        // then an empty LocationInfo; an existing busLocation is left untouched.
        if (Globals.busLocation == null) {
            if (loc == null) {
                loc = Globals.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (loc == null) {
                    loc = Globals.locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                    if (loc == null) {
                        // No cached fix from any provider, so an empty LocationInfo is stored and
                        // busLocation is non-null from here on.
                        Globals.busLocation = new LocationInfo();
                    }
                    else {
                        int providerCode = getProviderCode(loc);

                        Globals.busLocation = new LocationInfo(loc.getLongitude(), loc.getLatitude(), loc.getSpeed(), loc.getAltitude(), providerCode);
                    }
                }
                else {
                    int providerCode = getProviderCode(loc);

                    Globals.busLocation = new LocationInfo(loc.getLongitude(), loc.getLatitude(), loc.getSpeed(), loc.getAltitude(), providerCode);
                }
            }
            else {
                int providerCode = getProviderCode(loc);

                Globals.busLocation = new LocationInfo(loc.getLongitude(), loc.getLatitude(), loc.getSpeed(), loc.getAltitude(), providerCode);
            }
        }

        readyToStart = true;
        checkPermissionsAndStart();
    }
}
