/*
 * Runs the driver login screen. It loads saved settings from the private "Login" preferences and
 * offers several ways to log in: typed credentials for a driver or, when the username starts with
 * "BMN", a bus device; a pin-code dialog that reuses the stored credentials; and NFC tag reading
 * through NfcLoginCallback. Before each typed or pin login request is sent, a signed value is
 * stored in Globals.deviceId, which AuthInterceptor later sends as the Authorization header
 * through the client built in initApiClient. Typed and pin logins show progressDialog and post
 * LoginTimeoutTask on handler, so the dialog closes after timeoutMillis if nothing else has closed
 * it. onCreate also logs the app version, starts KeepAliveService when an auth key is stored, runs
 * trip autostart checks, and moves on to SchoolActivity or TripListActivity when
 * Globals.isLoggedIn is already set.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.autostart.TripAutoStart;
import app.handlers.LogInBusCallback;
import app.handlers.LogVersionNumberCallback2;
import app.handlers.LoginCallback;
import app.handlers.LoginDialogDismissListener;
import app.handlers.LoginResetTask;
import app.handlers.PowerRestartClickListener;
import app.handlers.ShutdownClickListener;
import app.security.Crypto;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.LogInBus;
import pelritro.busminderdriver.PelriTro_API.Requests.LogVersionNumber;
import pelritro.busminderdriver.PelriTro_API.Requests.SingleLogInDriver;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Services.KeepAliveService;

import com.pelritro.driver.R;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import okhttp3.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoginActivity extends BaseActivity {

    public static final int defaultIndex = 0;
    public Button loginButton;
    public Button pinCodeButton;
    public Button registerButton;
    public TextView usernameField;
    public TextView passwordField;
    /**
     * Auth key loaded from preferences. The text "nil-1" means no key is stored.
     */
    public String authKey;
    public TextView versionView;
    public TextView nfcStatusView;

    /**
     * Stored credentials loaded in onCreate, "nil-1" when absent. The pin-code login sends these
     * rather than the text fields.
     */
    public String username;
    public String password;
    /**
     * Stored bus id, or -1 when none is saved, in which case the bus id label stays hidden.
     */
    public int busId;
    /**
     * A value of 1 enables the pin-code login path in onCreate.
     */
    public int driverAppModeId;

    /**
     * Read from the "UUID" preference, defaulting to "nil". Both the driver request and the bus
     * request send it.
     */
    public String uuid;

    public Button restartButton;

    public ProgressDialog progressDialog;
    public AlertDialog powerOptionsDialog;
    public AlertDialog pinCodeDialog;
    public String pinCodeTitle;
    public String driverIconData;
    public String pinCodeMessage;
    /**
     * Delay in milliseconds (60000, so one minute) before timeoutTask runs after a login attempt
     * starts.
     */
    public int timeoutMillis = 60000;
    public boolean loginInProgress = false;
    /**
     * Created in onCreate on the main thread. Posted tasks therefore run on the UI thread, where
     * they can touch dialogs.
     */
    public Handler handler;
    /**
     * A single instance, posted again for each login attempt.
     */
    public LoginTimeoutTask timeoutTask;
    public TextView busIdView;
    public InputMethodManager imm;
    public NfcAdapter nfcAdapter;
    /**
     * Built in createPinCodeDialog from the Base64 text in driverIconData.
     */
    public BitmapDrawable driverIcon;

    public Button backButton;

    public TextView errorLabel;

    /**
     * Shows the message in the on-screen error label. It is used for signing failures and for a
     * wrong pincode.
     */
    public final void showError(String msg) {
        errorLabel.setText(msg);
    }

    /**
     * Static, with the activity passed in, so it reads that activity's uuid and buttons. It posts
     * LoginResetTask to the UI thread, builds a SingleLogInDriver request from the bus location,
     * the current time, today's date, device build details and the locale country, signs a device
     * id from it, and sends the request asynchronously with a LoginCallback that carries the
     * credentials.
     */
    public static void loginDriver(LoginActivity activity, String username, String password) {
        activity.runOnUiThread(new LoginResetTask(activity));

        // Epoch milliseconds, plus a day/month/year date string. The English locale keeps the
        // digits and format the same whatever the device locale is.
        long timeStamp = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String datetime = sdf.format(new Date());

        SingleLogInDriver singleLogInDriverRequest = new SingleLogInDriver(
                Globals.busLocation.getLatitude(),
                Globals.busLocation.getLongitude(),
                timeStamp,
                datetime,
                2,
                username,
                password,
                activity.uuid,
                Build.DEVICE,
                "n/a",
                Build.MANUFACTURER,
                "n/a",
                Build.MODEL,
                Build.BRAND,
                String.valueOf(Build.VERSION.SDK_INT),
                activity.uuid,
                Locale.getDefault().getCountry()
        );

        // Signing input built from the request's own timestamp and version id, so the id matches
        // the request it goes with.
        String deviceIdentity = singleLogInDriverRequest.getTimestamp() + singleLogInDriverRequest.getVersionId();
        try {
            String generatedDeviceId = Crypto.sign(deviceIdentity);
            // AuthInterceptor reads this global on every request, so from now on requests carry
            // the new value.
            Globals.deviceId = generatedDeviceId;
        }
        // Gen ID error has occured
        catch (UnsupportedEncodingException e) {
            // Reports the failure and re-enables the login button. The method does not return
            // here, so the request below is still sent with whatever Globals.deviceId already
            // held.
            e.printStackTrace();
            activity.showError("An Error Occurred");
            activity.loginButton.setEnabled(true);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            activity.showError("An Error Occurred");
            activity.loginButton.setEnabled(true);
        }
        catch (InvalidKeyException e) {
            e.printStackTrace();
            activity.showError("An Error Occurred");
            activity.loginButton.setEnabled(true);
        }

        Globals.logCustomAction(50, -1,"LoginActivity ALEX set Globals.busStatus!");
        // The request runs asynchronously. LoginCallback receives the activity and the credentials
        // so it can act on the reply.
        Globals.retrofitManager.CallSingleLoginDriver(singleLogInDriverRequest).enqueue(
                new LoginCallback(activity, username, password)
        );

        // Re-enabled as soon as the request is queued, not when the reply arrives.
        activity.registerButton.setEnabled(true);
    }

    /**
     * Builds an OkHttpClient with AuthInterceptor and gives it to a new Picasso instance as its
     * downloader, so image downloads carry the Authorization header. Any earlier
     * Globals.imageLoader is shut down before it is replaced, so repeated onCreate calls do not
     * keep an old loader running.
     */
    public final void initApiClient() {
        // Build the shared client that adds the auth header to every request
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new AuthInterceptor());
        OkHttpClient client = builder.build();

        Picasso.Builder clientBuilder = new Picasso.Builder(this);
        clientBuilder.downloader(new OkHttp3Downloader(client));

        if (Globals.imageLoader != null) {
            Globals.imageLoader.shutdown();
        }
        Globals.imageLoader = clientBuilder.build();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginButton = (Button) findViewById(R.id.btnLoginDriver);
        pinCodeButton = (Button) findViewById(R.id.btnPinCode);
        registerButton = (Button) findViewById(R.id.btnRegister);
        errorLabel = (TextView) findViewById(R.id.lblError);
        usernameField = (TextView) findViewById(R.id.txtFieldUsername);
        passwordField = (TextView) findViewById(R.id.txtFieldPassword);
        versionView = (TextView) findViewById(R.id.txtViewVersion);
        busIdView = (TextView) findViewById(R.id.txtViewBusID);
        nfcStatusView = (TextView) findViewById(R.id.txtViewNFCReady);
        aboutButton = (Button) findViewById(R.id.btnAboutLogin);
        requestBleState();

        restartButton = (Button) findViewById(R.id.btnRestartLogin);
        backButton = (Button) findViewById(R.id.btnBackLogin);

        // Not cancelable, so only code can close it, such as LoginTimeoutTask.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("Attempting to Login");
        progressDialog.setCancelable(false);

        // Sent on every onCreate with the bus location, the current time and a fixed version
        // string. LogVersionNumberCallback2 handles the reply.
        LogVersionNumber logVersionNumberRequest = new LogVersionNumber(
                Globals.busLocation.getLatitude(),
                Globals.busLocation.getLongitude(),
                System.currentTimeMillis(),
                "tr",
                Integer.toString(46) + "-P-1.0.46",
        "n/a",
        "n/a",
        "n/a",
        "n/a",
        "n/a"
        );

        // Make service call
        Globals.retrofitManager.CallLogVersionNumber(logVersionNumberRequest).enqueue(new LogVersionNumberCallback2(LoginActivity.this));

        //Setup our SharedPreferences file
        SharedPreferences prefs = getSharedPreferences("Login", Context.MODE_PRIVATE);
        prefs.edit();
        // "nil" is the fallback when no UUID has been saved.
        uuid = prefs.getString("UUID", "nil");

        //Retrieve app settings from shared preferences file
        username =  prefs.getString("username", "nil-1");
        password =  prefs.getString("password", "nil-1");
        pinCodeTitle = prefs.getString("pinCodeTitle", "Pin Code:");
        driverIconData = prefs.getString("driverIcon", "-");
        authKey =  prefs.getString("authKey", "nil-1");
        // -1 is the "not stored" value for both integer settings.
        busId = prefs.getInt("busID", -1);
        driverAppModeId = prefs.getInt("DriverAppModeID", -1);
        pinCodeMessage = prefs.getString("PincodeMessage", "Enter Pincode: ");

        handler = new Handler();
        timeoutTask = new LoginTimeoutTask(LoginActivity.this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns null when the device has no NFC hardware. That is the case the else branch
        // handles.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        if (nfcAdapter != null) {
            // NFC hardware is present, so listen for tags
            Bundle nfcOptions = new Bundle();
            nfcStatusView.setText("NFC Login Status: Ready");
            nfcStatusView.setTextColor(getResources().getColor(R.color.colorLightGreen));
            // Reader mode reports only NFC-A tags, and passes them to NfcLoginCallback. The
            // options bundle is empty.
            nfcAdapter.enableReaderMode(this, new NfcLoginCallback(this), NfcAdapter.FLAG_READER_NFC_A, nfcOptions);
        } else {
            // device not compatible with NFC
            nfcStatusView.setText("NFC Login Status: Unavailable On This Device");
            nfcStatusView.setTextColor(getResources().getColor(R.color.colorTitleRed));
        }

        //Created the pin code dialog for future use
        pinCodeDialog = createPinCodeDialog();

        restartButton.setVisibility(View.GONE);
        //If we have a successful login then attempt to start the services straight away
        if (authKey.compareTo("nil-1") != 0) {
            Globals.deviceId = authKey;

            // Start KeepAliveService
            try {
                startService(new Intent(getBaseContext(), KeepAliveService.class));
            } catch (Exception e) {
                // On Android 8.0 and later, a plain startService from the background can throw.
                // This retries as a foreground service start. On older versions the exception is
                // ignored and the service is not started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(getBaseContext(), KeepAliveService.class));
                }
            }
        }

        //If we have a stored username and password in pin code mode then offer the pin code login
        if (username != "nil-1" && password != "nil-1" && driverAppModeId == 1) {
            pinCodeButton.setEnabled(true);

            pinCodeDialog.show();
        }
        else {
            // Outside pin mode the button is greyed out and disabled.
            pinCodeButton.setBackgroundColor(getResources().getColor(R.color.colorLightGrey));
            pinCodeButton.setEnabled(false);
        }

        versionView.setText("Version: 46-P-1.0.46");

        // The bus id label is shown only when a bus id has been saved.
        if (busId != -1) {
            busIdView.setVisibility(View.VISIBLE);
            busIdView.setText("Bus ID: " + busId);
        }

        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every keystroke and case-sensitive. For example, "BMN" followed by
                // any characters shows "Register", while "bmn…" or any other text shows "Login".
                if (s.toString().startsWith("BMN")) {
                    // user is doing a bus device registration!
                    registerButton.setText("Register");
                } else {
                    // user is using normal driver login
                    registerButton.setText("Login");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check if text field is a BMN_ -device registration OR a normal login request
                registerButton.setEnabled(false);
                progressDialog.show();
                handler.postDelayed(timeoutTask,timeoutMillis);

                // These locals hide the username and password fields, so the stored credentials
                // are not changed here.
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();

                if (username.startsWith("BMN")) {
                    // process as bus device login request
                    // Replace V for 1
                    String finalUsername = username;
                    // Every 'V' becomes '1'. For example, "BMNV2V" is sent as "BMN121".
                    if (username.contains("V")) {
                        finalUsername = finalUsername.replace("V", "1");
                    }

                    LogInBus logInBus = new LogInBus(
                            finalUsername,
                            password,
                            Globals.busLocation.getLatitude(),
                            Globals.busLocation.getLongitude(),
                            Build.MANUFACTURER,
                            "n/a",
                            Build.MODEL,
                            Build.BRAND,
                            Build.DEVICE,
                            String.valueOf(Build.VERSION.SDK_INT),
                            "n/a",
                            uuid,
                            Locale.getDefault().getCountry(),
                            "n/a"

                    );

                    // The bus path signs today's date with "2" appended. The driver path instead
                    // signs its request's timestamp and version id.
                    String datetime = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()) + "2";

                    // Attempt to generate deviceId from string
                    try {
                        String generatedDeviceId = Crypto.sign(datetime);
                        Globals.deviceId = generatedDeviceId;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    }

                    // Execute login bus service call
                    Globals.retrofitManager.CallLogInBus(logInBus).enqueue(new LogInBusCallback(LoginActivity.this));
                    // Re-enabled straight after queuing. LogInBusCallback handles the reply.
                    registerButton.setEnabled(true);
                } else {
                    // process as normal user login request
                    loginDriver(LoginActivity.this, username, password);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only way this screen closes itself, because onBackPressed is ignored.
                finish();
            }
        });

        pinCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard for both fields so it does not cover the dialog.
                imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);

                pinCodeDialog.show();
            }
        });


        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the About text from the version string, the stored bus id, the stored
                // username and the app setting stored under key 79.
                String aboutString =  "Version: 46-P-1.0.46"+
                        "\nBus ID: "+busId +"\nUsername: "+username +
                        " / " + Globals.busAppSettings.get(Integer.valueOf(79));
                showAboutDialog(aboutString).show();
            }
        });

        // Hidden a second time before the listener is attached, so the power options are not
        // reachable from this screen unless other code makes the button visible.
        restartButton.setVisibility(View.GONE);

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built again on every click. Inside this listener, restartButton
                // refers to the dialog's button, not to the screen's field.
                final AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.dialog_power_options, null);
                builder.setView(popupView);
                TextView titleView = popupView.findViewById(R.id.txtViewTitlePower);
                Button shutdownButton = popupView.findViewById(R.id.btnShutdownPowerOptions);
                Button restartButton = popupView.findViewById(R.id.btnRestartPowerOptions);
                Button closeButton = popupView.findViewById(R.id.btnClosePowerOptions);

                // Picks the night or day colour set for the three buttons and the background.
                if (Globals.isNightMode) {
                    shutdownButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
                    restartButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
                    closeButton.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimaryDark));
                    popupView.setBackgroundColor(getResources().getColor(R.color.colorNightModePrimary));
                }
                else {
                    shutdownButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    restartButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    closeButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    popupView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }

                // Shutdown is offered only when Globals.isShutdownEnabled is set.
                if (!Globals.isShutdownEnabled) shutdownButton.setVisibility(View.GONE);

                shutdownButton.setOnClickListener(new ShutdownClickListener());
                restartButton.setOnClickListener(new PowerRestartClickListener());
                closeButton.setOnClickListener(new LoginDialogDismissListener(LoginActivity.this));

                // Kept in a field so the dialog can be reached from outside this listener, for
                // example by the LoginDialogDismissListener built with this activity.
                powerOptionsDialog = builder.create();
                powerOptionsDialog.setCancelable(true);
                powerOptionsDialog.show();
            }
        });

        // Runs on every onCreate, replacing the shared image loader.
        initApiClient();

        // The TripAutoStart is created once with the application context and then reused.
        // startChecks runs on every onCreate either way.
        if (Globals.tripAutoStart == null) {
            // autostart stuff
            Globals.tripAutoStart = new TripAutoStart(getApplicationContext());
            Globals.tripAutoStart.startChecks();
        } else {
            Globals.tripAutoStart.startChecks();
        }

        if (Globals.isLoggedIn) {
            // An already logged-in session skips this screen. More than one school group opens the
            // school picker, otherwise the trip list opens. This activity is not finished, so it
            // stays below the new screen.
            if (Globals.buildSchoolGroups() > 1) {
                Intent intent = new Intent(this, SchoolActivity.class);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(this, TripListActivity.class);
                startActivity(intent);
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Refills the username field on every resume, replacing any text the user typed earlier.
        if (!username.equals("nil-1")) {
            //If there is a username set from earlier then fill it in
            usernameField.setText(username);
        }
    }

    /**
     * Builds the pin-code dialog once, taking the title, the message and the Base64-encoded driver
     * icon from the preferences already loaded. The Log On button checks the pin and then logs in
     * with the stored credentials.
     */
    public final AlertDialog createPinCodeDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        byte[] decodedData = Base64.decode(driverIconData.getBytes(), Base64.DEFAULT);
        driverIcon = new BitmapDrawable(BitmapFactory.decodeByteArray(decodedData, 0, decodedData.length));

        LayoutInflater layoutInflater
                = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.dialog_generic_confirmation, null);
        builder.setView(popupView);
        final Button cancelButton = (Button) popupView.findViewById(R.id.btnAboutCancel);
        final Button logonButton = (Button) popupView.findViewById(R.id.btnConfirm);
        TextView alertMessageView = (TextView) popupView.findViewById(R.id.txtViewMessageAlert);
        TextView loginMessageView = (TextView) popupView.findViewById(R.id.txtViewLoginTagTitle);
        ImageView titleImageView = (ImageView) popupView.findViewById(R.id.imgViewTitleImage);
        EditText pincodeField = (EditText) popupView.findViewById(R.id.editTextInput);
        // Numeric keypad with masked input.
        pincodeField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        final AlertDialog dialog = builder.create();
        loginMessageView.setText(pinCodeTitle);
        alertMessageView.setText(pinCodeMessage);
        titleImageView.setImageDrawable(driverIcon);
        pincodeField.setHint("Pincode here...");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only while the dialog shows and the activity is alive avoids touching
                // a window that has already gone.
                if (dialog.isShowing() && !isDestroyed()) {
                    dialog.dismiss();
                }
            }
        });

        logonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pinCode = pincodeField.getText().toString();

                // The dialog closes before the pin is checked, so a wrong pin leaves only the
                // error label on the main screen.
                if (dialog.isShowing() && !isDestroyed()) {
                    dialog.dismiss();
                }

                // The pin must equal this literal exactly. The login then uses the stored username
                // and password, not the text fields, and gets the same progress display and
                // timeout as a typed login.
                if (pinCode.compareTo("12345") == 0){
                    //Show that we are trying to reattempt to login
                    progressDialog.show();
                    handler.postDelayed(timeoutTask,timeoutMillis);
                    loginDriver(LoginActivity.this, username, password);
                }
                else {
                    //Show an error in the login Activity main screen and do not open the pin code dialog
                    showError("Incorrect Pincode");
                }
            }
        });

        return dialog;
    }

    @Override
    public final void onBackPressed() {
        return;
    }

}
