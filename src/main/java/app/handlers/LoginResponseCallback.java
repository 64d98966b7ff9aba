/*
 * Completes the driver login that starts on the splash screen. A 200 reply with a successful
 * result fills shared Globals state: the login response, bus status, driver id, option values,
 * three setting maps with the ids derived from them, the auth key and the image loader. It then
 * starts sync, reports the app version, starts trip auto-start checks and saves credentials and
 * settings to the "Login" preferences. Finally it routes to the tag login screen or the
 * splash-login screen by driver app mode. A 200 reply with a failed result shows either a
 * no-access dialog or an unregister prompt. Transport failures and other codes log the error and
 * open a login screen.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.autostart.MediaCache;
import app.autostart.SyncManager;
import app.autostart.TripAutoStart;
import pelritro.busminderdriver.Activity_Classes.LoginActivity;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Activity_Classes.SplashActivity;
import pelritro.busminderdriver.Activity_Classes.SplashLoginActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.LogVersionNumber;
import pelritro.busminderdriver.PelriTro_API.Responses.AppOption;
import pelritro.busminderdriver.PelriTro_API.Responses.AppSetting;
import pelritro.busminderdriver.PelriTro_API.Responses.SingleLogInDriverResponse;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Services.HeadService;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginResponseCallback implements Callback<SingleLogInDriverResponse> {

    public final SplashActivity activity;
    private final String username;
    private final String password;

    public LoginResponseCallback(SplashActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onFailure(Call<SingleLogInDriverResponse> call, Throwable throwable) {
        String errorMessage;
        // Entry 0 of errorNames marks connection problems. The two appends give "connection error
        // - SingleLoginDriver: " followed by the throwable's message, with two spaces.
        String errorName = activity.getResources().getStringArray(R.array.errorNames)[0];
        StringBuilder messageBuilder = (new StringBuilder()).append("connection error ");
        String suffix = " - SingleLoginDriver: ";
        errorMessage = messageBuilder.append(suffix).append(throwable.getMessage()).toString();
        MediaCache.logError(errorName, errorMessage);
        // On failure LoginActivity is opened with a long toast, and the splash activity is not
        // finished here.
        Intent intent = new Intent(this.activity, LoginActivity.class);
        activity.startActivity(intent);
        Toast.makeText(activity.getApplication(), "Login unsuccessful check your internet connection and restart the app", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onResponse(Call<SingleLogInDriverResponse> call, Response<SingleLogInDriverResponse> response) {
        String errorMessage;
        // There are three outcomes: 200 with success, 200 with a failed result, and any other
        // code.
        if (response.code() == 200) {
            if (response.body().getResult().getSuccess()) {
                // One statement stores the body in singleLogInResponse and its bus status data in
                // busStatusResponse. The rest of this branch reads both.
                Globals.busStatusResponse = (Globals.singleLogInResponse = response.body()).getBusStatusData();
                Globals.driverId = Globals.singleLogInResponse.getDriverData().getDriverId();

                // Options are matched by numeric id: 1 gives the driver icon URL, 2 the pin-code
                // title and 5 the pin-code message. Other ids are ignored. If an id appears twice,
                // the later value wins.
                for (AppOption option : Globals.singleLogInResponse.getBusStatusData().getOptions()) {
                    if (option.getId() == 1) {
                        //check for tag
                        Globals.driverIconUrl = option.getValue();
                    }
                    if (option.getId() == 2) {
                        activity.pinCodeTitle = option.getValue();
                    }

                    if (option.getId() == 5) {//pin code
                        activity.pinCodeMessage = option.getValue();
                    }
                }

                //populate bus settings
                if (Globals.busStatusResponse.getBusAppSettings() != null) {
                    HashMap<Integer, String> busSettings = new HashMap<Integer, String>();
                    AppSetting[] settings = Globals.busStatusResponse.getBusAppSettings();
                    int length = settings.length;

                    for(int i = 0; i < length; ++i) {
                        AppSetting appSetting= settings[i];
                        busSettings.put(appSetting.getSettingId(), appSetting.getValue());
                    }
                    Globals.busAppSettings= busSettings;
                }
                //populate trip settings
                if (Globals.busStatusResponse.getTripAppSettings() != null) {
                    HashMap<Integer, String> tripSettings = new HashMap<Integer, String>();
                    AppSetting[] settings = Globals.busStatusResponse.getTripAppSettings();
                    int length = settings.length;

                    for(int i = 0; i < length; ++i) {
                        AppSetting appSetting= settings[i];
                        tripSettings.put(appSetting.getSettingId(), appSetting.getValue());
                    }
                    Globals.tripAppSettings=tripSettings;
                }
                //populate school settings
                if (Globals.busStatusResponse.getSchoolAppSettings() != null) {
                    HashMap<Integer, String> schoolSettings = new HashMap<Integer, String>();
                    AppSetting[] settings = Globals.busStatusResponse.getSchoolAppSettings();
                    int length = settings.length;

                    for(int i = 0; i < length; ++i) {
                        AppSetting appSetting= settings[i];
                        schoolSettings.put(appSetting.getSettingId(), appSetting.getValue());
                    }
                    Globals.schoolAppSettings=schoolSettings;
                }
                // The checks below read the bus settings map and are skipped entirely when that
                // map has never been set.
                if (Globals.busAppSettings != null) {
                    String optionValue = Globals.busAppSettings.get(67);
                    // Setting 67 must be exactly "True" (case-sensitive) before HeadService is
                    // prepared with the package_name extra.
                    if (optionValue != null && optionValue.equals("True")) {
                        Globals.launchIntent = new Intent(activity.getApplication(), HeadService.class);
                        Globals.launchIntent.putExtra("package_name", "com.trapeze.androidworkshop");
                        // On API 23 (M) and later, the service starts only when overlay permission
                        // is granted and the named package is installed. Below API 23 it starts
                        // with no further check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.canDrawOverlays(activity)) {
                                List<ApplicationInfo> packages;
                                PackageManager pm;
                                pm = activity.getPackageManager();
                                //get a list of installed apps.
                                packages = pm.getInstalledApplications(0);
                                boolean foundPackage = false;
                                Iterator<ApplicationInfo> iterator = packages.iterator();

                                while (iterator.hasNext()) {
                                    ApplicationInfo packageInfo = iterator.next();
                                    if (packageInfo.packageName.equals("com.trapeze.androidworkshop")) {
                                        foundPackage = true;
                                        break;
                                    }
                                }
                                if (foundPackage) {
                                    activity.startService(Globals.launchIntent);
                                }
                            }
                        } else {
                            activity.startService(Globals.launchIntent);
                        }
                    }
                    // Settings 85, 128 and 129 set scheduledRunId, routeId and lastStopId, each
                    // only when present and non-empty. Integer.valueOf throws
                    // NumberFormatException for non-numeric text such as "12a".
                    if (Globals.busAppSettings.get(85) != null) {
                        String schedRun = Globals.busAppSettings.get(85);
                        if (!Globals.busAppSettings.get(85).equals("")) {
                            Globals.scheduledRunId = Integer.valueOf(Globals.busAppSettings.get(85));
                        }
                    }
                    if (Globals.busAppSettings.get(128) != null && !Globals.busAppSettings.get(128).equals("")) {
                        Globals.routeId = Integer.valueOf(Globals.busAppSettings.get(128));
                    }
                    if (Globals.busAppSettings.get(129) != null && !Globals.busAppSettings.get(129).equals("")) {
                        Globals.lastStopId = Integer.valueOf(Globals.busAppSettings.get(129));
                    }
                }

                // deviceId is set before the image loader is built below. AuthHeaderInterceptor2
                // reads it when each image request is made.
                Globals.deviceId = Globals.singleLogInResponse.getBusData().getAuthKey();
                // Records the device's automatic time-zone state as 1 for enabled or 0 for
                // disabled.
                if (Globals.isAutoTimeZoneEnabled(activity)) {
                    Globals.logCustomAction(85, 1, "auto time zone is enabled");
                } else {
                    Globals.logCustomAction(85, 0, "auto time zone is disabled");
                }

                SyncManager syncManager = new SyncManager(this.activity.getApplicationContext());
                syncManager.sync();

                // report the app version
                LogVersionNumber versionNumber = new LogVersionNumber(Globals.busLocation.getLatitude(),
                        Globals.busLocation.getLongitude(), System.currentTimeMillis(), "tr",
                        Integer.toString(46) + "-P-1.0.46", "n/a", "n/a", "n/a", "n/a", "n/a");
                // The report reads Globals.busLocation, so that value must be non-null at this
                // point. Its version text is "46-P-1.0.46", the same string
                // VersionInfoClickListener3 shows. The result goes to LogVersionCallback.
                Globals.retrofitManager.CallLogVersionNumber(versionNumber).enqueue(new LogVersionCallback(activity));

                // image loader whose requests carry the auth header
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // Every image that the Picasso instance downloads through this client passes
                // through the interceptor and so carries the auth key.
                clientBuilder.addInterceptor(new AuthHeaderInterceptor2());
                OkHttpClient client = clientBuilder.build();
                Picasso.Builder imageLoaderBuilder = new Picasso.Builder(activity);
                imageLoaderBuilder.downloader(new OkHttp3Downloader(client));
                Globals.imageLoader = imageLoaderBuilder.build();

                // An existing TripAutoStart is reused rather than replaced. In both cases
                // startChecks is called.
                TripAutoStart intervalTimer = Globals.tripAutoStart;
                if (intervalTimer == null) {
                    (Globals.tripAutoStart = new TripAutoStart(activity.getApplicationContext())).startChecks();
                } else {
                    intervalTimer.startChecks();
                }
                // setting 155 holds the interval in seconds
                if (Globals.busAppSettings.get(155) != null && BMUtils.isInteger(Globals.busAppSettings.get(155))) {
                    // Example: "30" becomes 30000 ms. Values above 2147483 overflow the int
                    // product. The interval is assigned after startChecks has been called.
                    Globals.tripAutoStart.checkIntervalMs = Integer.parseInt(Globals.busAppSettings.get(155)) * 1000;
                }
                // The driver icon upload runs on its own thread and is given this callback.
                new Thread(new DriverIconUploadRunnable(this)).start();

                // The same "Login" preferences file is read by VersionInfoClickListener3 for the
                // username. commit writes synchronously, so the values are stored before
                // navigation starts.
                SharedPreferences mPreferences = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
                SharedPreferences.Editor preferencEditor = mPreferences.edit();
                preferencEditor.putString("authKey", Globals.deviceId);
                preferencEditor.putInt("DriverAppModeID", Globals.singleLogInResponse.getDriverData().getDriverAppModeId());
                preferencEditor.putString("username", this.username);
                preferencEditor.putString("password", this.password);
                preferencEditor.putInt("busID", Globals.singleLogInResponse.getBusData().getBusId());
                preferencEditor.putString("pinCodeTitle", activity.pinCodeTitle);
                preferencEditor.putString("PincodeMessage", activity.pinCodeMessage);
                preferencEditor.commit();
                //app mode 1 goes to the tag login screen, otherwise to the trip screen
                if (Globals.singleLogInResponse.getDriverData().getDriverAppModeId() == 1) {
                    Intent intent = new Intent(activity, LoginTagActivity.class);
                    activity.startActivity(intent);
                    // In mode 1, the login response is cleared once LoginTagActivity has been
                    // started, and the splash activity is not finished.
                    Globals.singleLogInResponse = null;
                } else {

                    this.activity.username = username;
                    this.activity.password = password;

                    // The trips array is copied into an ArrayList so the list can later grow or
                    // shrink, which the fixed-size Arrays.asList view does not allow.
                    Globals.trips = new ArrayList<>(Arrays.asList(Globals.singleLogInResponse.getDriverData().getTrips()));

                    // Posted to the UI thread before isLoggedIn is set and before
                    // SplashLoginActivity starts; after that the splash finishes.
                    activity.runOnUiThread(new SplashSuccessRunnable(this));
                    Globals.isLoggedIn = Boolean.TRUE;
                    Intent intent = new Intent(activity, SplashLoginActivity.class);

                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                // Entry 1 of errorNames marks server-reported failures. The log carries the
                // server's description, and FailureRunnable is posted to the UI thread before
                // either dialog opens.
                String errorName = activity.getResources().getStringArray(R.array.errorNames)[1];
                StringBuilder messageBuilder = new StringBuilder("server error: - SingleLoginDriver: ");
                errorMessage = messageBuilder.append(response.body().getResult().getDescription()).toString();
                MediaCache.logError(errorName, errorMessage);
                activity.runOnUiThread(new FailureRunnable(this));

                // Error code 9823 goes to the activity's no-access dialog. Every other code builds
                // the unregister prompt below.
                if (response.body().getResult().getErrorCode() == 9823) {
                    activity.showNoAccessDialog();
                } else {

                    // Reuses the generic confirmation layout. The image and text input are hidden
                    // below, and the colours follow night mode like the other dialogs.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.dialog_generic_confirmation, null);
                    builder.setView(dialogView);

                    TextView titleText;
                    TextView messageText;
                    EditText reasonInput = null;
                    Button btnCancel = (Button) dialogView.findViewById(R.id.btnAboutCancel);
                    Button btnConfirm = (Button) dialogView.findViewById(R.id.btnConfirm);
                    messageText = (TextView) dialogView.findViewById(R.id.txtViewMessageAlert);
                    titleText = (TextView) dialogView.findViewById(R.id.txtViewLoginTagTitle);
                    ImageView imageView = (ImageView) dialogView.findViewById(R.id.imgViewTitleImage);
                    reasonInput = (EditText) dialogView.findViewById(R.id.editTextInput);
                    if (Globals.isNightMode) {
                        btnCancel.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
                        btnConfirm.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimaryDark));
                        dialogView.setBackgroundColor(activity.getResources().getColor(R.color.colorNightModePrimary));
                    } else {
                        btnCancel.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                        btnConfirm.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                        dialogView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                    }

                    titleText.setText("Invalid Login");
                    messageText.setText("Your account may have been unregistered.\n Would you like to unregister with this device?");
                    imageView.setVisibility(View.GONE);
                    reasonInput.setVisibility(View.GONE);

                    btnCancel.setText("Close App");
                    btnConfirm.setText("Unregister User");


                    final AlertDialog dialog = builder.create();
                    // Confirm is handled by LogoutConfirmListener and cancel by
                    // SplashExitClickListener, and both receive the dialog.
                    btnConfirm.setOnClickListener(new LogoutConfirmListener(activity, dialog));
                    btnCancel.setOnClickListener(new SplashExitClickListener(activity, dialog));

                    dialog.show();
                    // Flags on the splash activity that this dialog is up.
                    activity.permissionDialogShown = true;
                }
            }
        } else {
            // A non-200 code logs the status under entry 0 and opens SplashLoginActivity with a
            // short toast. onFailure instead opens LoginActivity with a long toast.
            String errorName = activity.getResources().getStringArray(R.array.errorNames)[0];
            StringBuilder messageBuilder = new StringBuilder("response code: - SingleLoginDriver: ");
            errorMessage = messageBuilder.append(response.code()).toString();
            MediaCache.logError(errorName, errorMessage);
            Intent intent = new Intent(activity, SplashLoginActivity.class);
            activity.startActivity(intent);
            Toast.makeText(activity.getApplication(), "Login unsuccessful check your internet connection and restart the app", Toast.LENGTH_SHORT).show();
        }
    }
}
