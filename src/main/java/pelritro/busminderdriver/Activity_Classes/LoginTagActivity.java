/*
 * Runs the driver login screen and the PIN login request. onCreate themes the views for night or
 * day mode and restores the bus ID and last login details from the "Login" preferences. It then
 * wires the buttons, starts NFC reader mode, registers two broadcast receivers and sends one bus
 * status request. A PIN login runs through loginWithPin, started by onResume when the bus settings
 * hold a PIN; on success it stores the driver and trips in Globals and the PIN in preferences,
 * then calls navigateAfterLogin. The loginStarted flag is shared by onResume and the login
 * callbacks. All fields are public; the app.handlers listeners, runnables and receivers are built
 * with this activity instance.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.GetBusStatus;
import pelritro.busminderdriver.PelriTro_API.Requests.LogInDriver;
import pelritro.busminderdriver.PelriTro_API.Responses.LogInDriverResponse;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Services.HeadService;
import pelritro.busminderdriver.Services.KeepAliveService;

import com.pelritro.driver.R;

import app.autostart.ConfirmDialog;
import app.autostart.MediaCache;
import app.autostart.ShowKeyboardClickListener;

import app.handlers.BusStatusCallback;
import app.handlers.DelayedRefreshRunnable;
import app.handlers.DriverTagTextWatcher;
import app.handlers.FilterAllClickListener;
import app.handlers.AuthHeaderInterceptor;
import app.handlers.LoadingTimeoutRunnable;
import app.handlers.LoginTagDialogClickListener;
import app.handlers.LoginTagLongClickListener;
import app.handlers.LoginTagReceiver;
import app.handlers.LoginTagStatusReceiver;
import app.handlers.NightModeToggleListener;
import app.handlers.OverlayPermissionListener;
import app.handlers.PowerOptionsClickListener;
import app.handlers.PushToTalkTouchListener;
import app.handlers.TagSelectListener;
import app.handlers.VersionInfoClickListener3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginTagActivity extends BaseActivity {

    public Button loginTagButton;

    public Button nightModeButton;

    public Button pushTalkButton;

    public Button contactsButton;

    public Button restartButton;

    public Button reconnectButton;

    public EditText driverTagEdit;

    public TextView titleView;

    public TextView nfcStatusView;

    public TextView busIdView;

    public TextView connectingView;

    public TextView versionView;

    public TextClock clockView;

    public NfcAdapter nfcAdapter;

    public ImageView errorImage;

    public ImageView logoImage;

    public View rootView;

    /**
     * Non-cancelable spinner created in onCreate. navigateAfterLogin and every failure branch
     * dismiss it, but only while it is showing and the activity is not destroyed.
     */
    public ProgressDialog progressDialog;

    /**
     * Registered only when loginStarted is false in onCreate, so onDestroy checks it for null
     * before unregistering.
     */
    public LoginTagStatusReceiver autoLoginReceiver;

    public Handler handler;

    public LoadingTimeoutRunnable timeoutTask;

    /**
     * hintText, inputType, dialogTitle, dialogMessage and dialogImage are the inputs
     * createPinDialog reads, so they must be set before it is called.
     */
    public String hintText;

    public int inputType;

    public String dialogTitle;

    public String dialogMessage;

    public BitmapDrawable dialogImage;

    /**
     * Loaded from preferences only when lastLoginType is 2.
     */
    public String tag;

    public boolean showBaseButton;

    public boolean showContactButton;

    /**
     * Holds -1 when preferences have no busID; the label then reads "BMID: -1".
     */
    public int busId;

    /**
     * Loaded only when lastLoginType is 1; a successful PIN login writes both that type and this
     * value back.
     */
    public String pincode;

    /**
     * 0 when nothing is stored, 1 after a successful PIN login, 2 selects the stored Tag.
     */
    public int lastLoginType;

    public AlertDialog confirmDialog;

    public AlertDialog pinDialog;

    public Toolbar toolbar;

    public boolean tagRead = false;

    public boolean timerStarted = false;

    public boolean isNfcReady;

    public boolean loginRunning;

    public int timeoutMillis = 60000;

    public Handler uiHandler = new Handler();

    public static final int ZERO = 0;

    /**
     * True from onResume until the next onPause.
     */
    public boolean resumed2 = true;

    /**
     * Set by onResume just before it calls loginWithPin and cleared first thing in both login
     * callbacks; while it is true onResume starts no new login.
     */
    public boolean loginStarted = false;

    /**
     * Receiver for the BlueToothNFC action, registered on every onCreate and released in
     * onDestroy.
     */
    public LoginTagReceiver nfcReceiver2;

    /**
     * Completes a successful login: marks the driver logged in, opens the next screen, and tidies
     * this activity's button and spinner.
     */
    public static void navigateAfterLogin(LoginTagActivity context) {
        Globals.isLoggedIn = true;
        // Picks the screen by the school group count, e.g. 2 groups opens SchoolActivity, while 1
        // or 0 opens TripListActivity.
        if (Globals.buildSchoolGroups() > 1) {
            context.startActivity(new Intent(context, SchoolActivity.class));
        } else {
            context.startActivity(new Intent(context, TripListActivity.class));
        }
        // The login button is enabled again only when the last bus status reported a non-zero trip
        // ID.
        if (Globals.busStatusResponse.getTripId() != 0) {
            context.loginTagButton.setEnabled(true);
        }
        // The dialog must not be touched on a destroyed activity, because the network callback can
        // arrive after the screen is gone.
        if (context.progressDialog.isShowing() && !context.isDestroyed()) {
            context.progressDialog.dismiss();
        }
    }

    /**
     * Reports the bus position to the server; BusStatusCallback, built with this activity, handles
     * the reply.
     */
    public static void sendBusStatus(LoginTagActivity context) {
        Globals.logCustomAction(50, -1, "LoginTag SAM set Globals.busStatus!");
        // Speed, altitude and bearing are truncated to int, e.g. a speed of 12.9 is sent as 12.
        // The device time zone name and country code are sent with the position.
        GetBusStatus bus = new GetBusStatus(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), 0, Globals.busLocation.gpsSource,
                (int) Globals.busLocation.speed, (int) Globals.busLocation.altitude, (int) Globals.busLocation.location.getBearing(), 0, 0,
                TimeZone.getDefault().getDisplayName(), Locale.getDefault().getCountry());
        // enqueue returns at once; Retrofit delivers the result to the callback later.
        Globals.retrofitManager.CallGetBusStatus(bus).enqueue(new BusStatusCallback(context));
    }

    /**
     * Sends a driver login for the given PIN together with the current GPS fix, then branches on
     * the reply in the callback below.
     */
    public final void loginWithPin(final String pin) {
        // The second argument is null for a PIN login. The flag after the zero heading value is -1
        // when Globals.delayedStarter is null and 0 otherwise.
        LogInDriver li = new LogInDriver(pin, null, Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(),
                ZERO, Globals.busLocation.gpsSource, (int) Globals.busLocation.speed, (int) Globals.busLocation.altitude,
                (int) Globals.busLocation.location.getBearing(), (double) ZERO, Globals.delayedStarter == null ? -1 : 0, -1);
        // The callback is a LoginTagHost so the delayed hide runnables, given the callback, can
        // reach this activity through getActivity.
        Globals.retrofitManager.CallLogInDriver(li).enqueue(new LoginTagHost() {
            @Override
            public final void onFailure(Call<LogInDriverResponse> call, Throwable t) {
                // Cleared before anything else so that a later onResume may try again.
                LoginTagActivity.this.loginStarted = false;
                MediaCache.logError(LoginTagActivity.this.getResources().getStringArray(R.array.errorNames)[ZERO], "connection error  - LoginPin: " + t.getMessage());
                Handler mHandler = new Handler();
                LoginTagActivity.this.errorImage.setVisibility(View.VISIBLE);
                // The error image stays visible for 3000 ms (3 s) before the posted runnable runs.
                mHandler.postDelayed(new HideLoginTagSpinnerRunnable(this), 3000L);
                Toast.makeText(LoginTagActivity.this, "Login failed - try to restart your device.", Toast.LENGTH_SHORT).show();
                if (LoginTagActivity.this.progressDialog.isShowing() && !LoginTagActivity.this.isDestroyed()) {
                    LoginTagActivity.this.progressDialog.dismiss();
                }
            }

            @Override
            public final void onResponse(Call<LogInDriverResponse> call, Response<LogInDriverResponse> response) {
                LoginTagActivity.this.loginStarted = false;
                // Three outcomes: HTTP 200 with success logs in; HTTP 200 without success is a
                // server-side refusal logged under errorNames[1]; any other code is logged under
                // errorNames[0].
                if (response.code() == 200) {
                    if (response.body().getResult().getSuccess()) {
                        Globals.logInDriverResponse = response.body();
                        Globals.driverId = Globals.logInDriverResponse.getDriverId();
                        // Arrays.asList gives a fixed-size view of the array, so it is wrapped in
                        // an ArrayList to make Globals.trips resizable.
                        Globals.trips = new ArrayList<>(Arrays.asList(Globals.logInDriverResponse.getTrips()));
                        SharedPreferences sp = LoginTagActivity.this.getSharedPreferences("Login", 0);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putInt("LastLoginType", 1);
                        ed.putString("Pincode", pin);
                        // commit writes synchronously, so LastLoginType 1 and the PIN are stored
                        // before the next screen starts; the next onCreate then reads back
                        // Pincode.
                        ed.commit();
                        // Returning here skips the failure handling below.
                        LoginTagActivity.navigateAfterLogin(LoginTagActivity.this);
                        return;
                    }
                    MediaCache.logError(LoginTagActivity.this.getResources().getStringArray(R.array.errorNames)[1], "server error: - LoginPin :" + response.body().getResult().getDescription());
                    Handler mHandler2 = new Handler();
                    LoginTagActivity.this.errorImage.setVisibility(View.VISIBLE);
                    mHandler2.postDelayed(new HideLoginTagWaitRunnable(this), 3000L);
                    Toast.makeText(LoginTagActivity.this, "Login failed ( " + response.body().getResult().getDescription() + ") - Try Again", Toast.LENGTH_SHORT).show();
                    if (LoginTagActivity.this.progressDialog.isShowing() && !LoginTagActivity.this.isDestroyed()) {
                        LoginTagActivity.this.progressDialog.dismiss();
                    }
                } else {
                    MediaCache.logError(LoginTagActivity.this.getResources().getStringArray(R.array.errorNames)[ZERO], "response code: - LoginPin: " + response.code());
                    Handler mHandler3 = new Handler();
                    LoginTagActivity.this.errorImage.setVisibility(View.VISIBLE);
                    mHandler3.postDelayed(new HideLoginTagErrorRunnable(this), 3000L);
                    Toast.makeText(LoginTagActivity.this, "Login failed ( " + response.code() + ") - check your internet connection and try Again", Toast.LENGTH_SHORT).show();
                    if (LoginTagActivity.this.progressDialog.isShowing() && !LoginTagActivity.this.isDestroyed()) {
                        LoginTagActivity.this.progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // MultiDex.install runs right after the base context is attached; a RuntimeException from
        // it is only printed, so startup continues.
        super.attachBaseContext(newBase);
        try {
            MultiDex.install(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_login_tag);
        m7.VoiceManager service = m7.VoiceManager.getInstance();
        // The voice manager singleton is initialised while holding its own monitor.
        synchronized (service) {
                service.init(this);
        }
        nfcStatusView = (TextView) findViewById(R.id.txtViewNFCStatus);
        titleView = (TextView) findViewById(R.id.txtViewLoginTagTitle);
        connectingView = (TextView) findViewById(R.id.txtViewConnecting);
        versionView = (TextView) findViewById(R.id.txtViewVersionId);
        clockView = (TextClock) findViewById(R.id.txtClockLoginTag);
        loginTagButton = (Button) findViewById(R.id.btnLoginTag);
        nightModeButton = (Button) findViewById(R.id.btnNightMode);
        reconnectButton = (Button) findViewById(R.id.btnReconnect);
        aboutButton = (Button) findViewById(R.id.btnAboutLoginTag);
        requestBleState();
        pushTalkButton = (Button) findViewById(R.id.btnPushTalk);
        contactsButton = (Button) findViewById(R.id.btnContactsLogin);
        restartButton = (Button) findViewById(R.id.btnRestartLoginTag);
        errorImage = (ImageView) findViewById(R.id.imgViewError);
        logoImage = (ImageView) findViewById(R.id.imgViewLogo);
        busIdView = (TextView) findViewById(R.id.txtViewBusID);
        toolbar = (Toolbar) findViewById(R.id.toolbarTagLogin);
        driverTagEdit = (EditText) findViewById(R.id.etDriverTag);

        // The root view is taken from the login button so the background colour covers the whole
        // window.
        rootView = loginTagButton.getRootView();
        // Colours are picked once per creation from Globals.isNightMode; the night mode toggle
        // listener receives this activity for later changes.
        if (Globals.isNightMode) {
            rootView.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            connectingView.setTextColor(getResources().getColor(R.color.colorWhite));
            busIdView.setTextColor(getResources().getColor(R.color.colorWhite));
            versionView.setTextColor(getResources().getColor(R.color.colorWhite));
            clockView.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            clockView.setTextColor(getResources().getColor(R.color.colorWhite));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
            loginTagButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            nightModeButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            connectingView.setTextColor(getResources().getColor(R.color.colorBlack));
            busIdView.setTextColor(getResources().getColor(R.color.colorBlack));
            versionView.setTextColor(getResources().getColor(R.color.colorBlack));
            clockView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            clockView.setTextColor(getResources().getColor(R.color.colorBlack));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            loginTagButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            nightModeButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // Preference mode 0 is MODE_PRIVATE.
        SharedPreferences sp = getSharedPreferences("Login", 0);
        sp.getString("UUID", "nil");
        this.busId = sp.getInt("busID", -1);
        this.lastLoginType = sp.getInt("LastLoginType", ZERO);
        // Only the credential matching the last login type is loaded; the other field stays null.
        if (this.lastLoginType == 1) {
            this.pincode = sp.getString("Pincode", "nil");
        }
        if (this.lastLoginType == 2) {
            this.tag = sp.getString("Tag", "nil");
        }
        this.showBaseButton = sp.getBoolean("basebutton", false);
        this.showContactButton = sp.getBoolean("contactbutton", false);
        this.connectingView.setText("Connecting to https://server.example/2.0/bus/status2...");
        this.versionView.setText("Version: 46-P-" + "1.0.46");
        this.busIdView.setText("BMID: " + this.busId);
        this.nfcStatusView.setVisibility(View.GONE);
        // Long-pressing the connecting text is handled by LoginTagLongClickListener.
        this.connectingView.setOnLongClickListener(new LoginTagLongClickListener(this));
        // Created here, before onResume can start a login, because every login callback reads it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Attempting to Login");
        this.progressDialog.setCancelable(false);
        // handler and timeoutTask are only created here; nothing in this file posts the timeout
        // task.
        this.handler = new Handler();
        this.timeoutTask = new LoadingTimeoutRunnable(this);
        this.loginTagButton.setOnClickListener(new LoginTagDialogClickListener(this));
        this.reconnectButton.setOnClickListener(new ShowConnectingClickListener(this));
        this.nightModeButton.setOnClickListener(new NightModeToggleListener(this));
        // The push-to-talk and contacts buttons are shown only when their preference flags are
        // true; otherwise they keep the layout's visibility.
        if (this.showBaseButton) {
            this.pushTalkButton.setVisibility(View.VISIBLE);
        }
        if (this.showContactButton) {
            this.contactsButton.setVisibility(View.VISIBLE);
        }
        this.contactsButton.setOnClickListener(new FilterAllClickListener());
        this.pushTalkButton.setOnTouchListener(new PushToTalkTouchListener(this));
        this.aboutButton.setOnClickListener(new VersionInfoClickListener3(this));
        // The restart button is always hidden here, though it still gets its listener.
        this.restartButton.setVisibility(View.GONE);
        this.restartButton.setOnClickListener(new PowerOptionsClickListener(this));
        // Posted once, 300000 ms (5 minutes) after creation, on a fresh Handler.
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 300000);

        // The keep-alive service starts only for a known device ID, meaning one that is neither
        // null nor "nil-1".
        if (Globals.deviceId != null && Globals.deviceId.compareTo("nil-1") != 0) {
            startService(new Intent(getBaseContext(), KeepAliveService.class));
        }
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Reader mode flag 1 is NfcAdapter.FLAG_READER_NFC_A, so NFC-A tags are passed to
        // LoginTagNfcCallback while this activity is in the foreground. Devices without NFC show a
        // red "Not Available" status instead.
        if (nfcAdapter != null) {
            Bundle options = new Bundle();
            nfcAdapter.enableReaderMode(this, new LoginTagNfcCallback(this), 1, options);
        } else {
            this.nfcStatusView.setText("NFC Login Status: Not Available");
            this.nfcStatusView.setTextColor(getResources().getColor(R.color.colorTitleRed));
        }
        // HTTP client with the app's header interceptor, used as the image loader's downloader
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Each image request made through the global loader passes through AuthHeaderInterceptor.
        clientBuilder.addInterceptor(new AuthHeaderInterceptor());
        OkHttpClient httpClient = clientBuilder.build();
        Picasso.Builder imageLoaderBuilder = new Picasso.Builder(this);
        imageLoaderBuilder.downloader(new OkHttp3Downloader(httpClient));
        // Replaces the global image loader on every creation of this activity, shutting down the
        // previous one.
        if (Globals.imageLoader != null) {
            Globals.imageLoader.shutdown();
        }
        Globals.imageLoader = imageLoaderBuilder.build();
        // The auto-login receiver listens for the AutoLogin broadcast action.
        if (!this.loginStarted) {
            IntentFilter statusIntentFilter = new IntentFilter();
            statusIntentFilter.addAction("pelritro.busminderdriver.AutoLogin");
            this.autoLoginReceiver = new LoginTagStatusReceiver(this);
            registerReceiver(this.autoLoginReceiver, statusIntentFilter);
        }
        IntentFilter statusIntentFilter2 = new IntentFilter();
        statusIntentFilter2.addAction("pelritro.busminderdriver.BlueToothNFC");
        this.nfcReceiver2 = new LoginTagReceiver(this);
        registerReceiver(this.nfcReceiver2, statusIntentFilter2);
        // Calling run rather than start executes sendBusStatus on the calling thread before
        // onCreate continues; only the HTTP call itself runs in the background through enqueue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginTagActivity.sendBusStatus(LoginTagActivity.this);
            }
        }).run();

        driverTagEdit.addTextChangedListener(new DriverTagTextWatcher(this));
        // The tag field takes focus, but on API 21 and later focusing it does not raise the soft
        // keyboard. The window's input mode also keeps the keyboard hidden, so typed text reaches
        // DriverTagTextWatcher without it.
        driverTagEdit.requestFocus();
        if (Build.VERSION.SDK_INT >= 21) {
            driverTagEdit.setShowSoftInputOnFocus(false);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both receivers are checked for null because registration can be skipped.
        if (this.autoLoginReceiver != null) {
            unregisterReceiver(this.autoLoginReceiver);
        }
        if (this.nfcReceiver2 != null) {
            unregisterReceiver(this.nfcReceiver2);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        resumed2 = false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog is shown when no result came back (empty array), when the first permission
        // was not granted (0 is PERMISSION_GRANTED), or when the request code is not 1.
        if (grantResults.length <= 0 || grantResults[ZERO] != 0 || requestCode != 1) {
            createPermissionDialog().show();
        } else if (isWorkshopAppInstalled()) {
            Globals.launchIntent = new Intent(getApplication(), HeadService.class);
            Globals.launchIntent.putExtra("package_name", "com.trapeze.androidworkshop");
            startService(Globals.launchIntent);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onStop() {
        super.onStop();

    }


    @Override
    public final void onResume() {
        super.onResume();

        resumed2 = true;

        // A login is already outstanding, so nothing more is done until a callback clears the
        // flag.
        if(loginStarted) {
            return;
        }

        // Setting 79, when present, is used as the PIN. Setting loginStarted first stops the next
        // onResume from sending a second request before this one finishes.
        if (Globals.busAppSettings != null) {
            String tag = Globals.busAppSettings.get(79);
            if (tag != null) {
                loginStarted = true;
                Globals.loggingFlag = true;
                loginWithPin(tag);
                return;
            }
        }

    }

    /**
     * Builds a single-button dialog from the generic confirmation layout with the image, input box
     * and cancel button hidden.
     */
    public final AlertDialog createPermissionDialog() {
        AlertDialog dlg = null;
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        View dialogView = inflater.inflate(R.layout.dialog_generic_confirmation, null);
        dlgAlert.setView(dialogView);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btnAboutCancel);
        Button confirmButton = (Button) dialogView.findViewById(R.id.btnConfirm);
        TextView messageView = (TextView) dialogView.findViewById(R.id.txtViewMessageAlert);
        TextView titeleView = (TextView) dialogView.findViewById(R.id.txtViewLoginTagTitle);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.imgViewTitleImage);
        EditText inputBox = (EditText) dialogView.findViewById(R.id.editTextInput);
        if (Globals.isNightMode) {
            cancelButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            confirmButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
            dialogView.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
        } else {
            cancelButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            confirmButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            dialogView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        titeleView.setText("Required Permissions");
        messageView.setText("Overlay permissions must be set to proceed!");
        imageView.setVisibility(View.GONE);
        inputBox.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setText("OK");
        // The dialog is created before the listener is attached so OverlayPermissionListener can
        // receive the dialog instance.
        dlg = dlgAlert.create();
        confirmButton.setOnClickListener(new OverlayPermissionListener(this, dlg));
        return dlg;
    }

    public final boolean isWorkshopAppInstalled() {
        // Scans every installed application and returns on the first package name match; false if
        // none match.
        for (ApplicationInfo app : getPackageManager().getInstalledApplications(ZERO)) {
            if (app.packageName.equals("com.trapeze.androidworkshop")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for request 1 with result code 0 (RESULT_CANCELED) on API 23 or later, where
        // Settings.canDrawOverlays exists, and only when the workshop package is installed.
        if (requestCode == 1 && resultCode == ZERO && Build.VERSION.SDK_INT >= 23 && isWorkshopAppInstalled()) {
            // If overlay permission is still missing, the permission dialog is shown again;
            // otherwise HeadService starts.
            if (!Settings.canDrawOverlays(this)) {
                createPermissionDialog().show();
                return;
            }
            Globals.launchIntent = new Intent(getApplication(), HeadService.class);
            Globals.launchIntent.putExtra("package_name", "com.trapeze.androidworkshop");
            startService(Globals.launchIntent);
        }
    }

    public static AlertDialog createPinDialog(LoginTagActivity context) {
        // Title and message come from the activity's dialog fields.
        ConfirmDialog b = new ConfirmDialog(context, context.dialogTitle, context.dialogMessage);
        // The icon is shown only when a dialog image is set.
        if (context.dialogImage != null) {
            Bitmap bitmap = context.dialogImage.getBitmap();
            b.iconView.setVisibility(View.VISIBLE);
            b.iconView.setImageBitmap(bitmap);
        }
        // Turns on the input field and the cancel button, which the dialog otherwise leaves off.
        b.showInput();
        b.showCancel();
        b.inputField.setHint(context.hintText);
        b.setInputType(context.inputType);
        b.inputField.requestFocus();
        // TagSelectListener receives the dialog as well, so the confirm action can read the
        // entered value.
        b.setConfirmListener(new TagSelectListener(context, b));
        // Cancel is routed to ShowKeyboardClickListener with the dialog.
        b.cancelButton.setOnClickListener(new ShowKeyboardClickListener(b));
        AlertDialog dlg = b.create();
        return dlg;
    }

    /**
     * The PIN login callback: the delayed runnables that hide the error image reach the activity
     * through it.
     */
    public abstract class LoginTagHost implements Callback<LogInDriverResponse> {
        public LoginTagActivity getActivity() {
            return LoginTagActivity.this;
        }
    }

}
