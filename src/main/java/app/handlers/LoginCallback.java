/*
 * Handles the reply to a username and password login. On success it copies the reply into Globals
 * and turns the bus, trip and school setting arrays into maps keyed by setting id. It then sets
 * flags and values from particular ids, starts routing, a sync and a background icon download,
 * saves the login to the "Login" preferences and refreshes the login screen. Driver app mode 1
 * opens LoginTagActivity, more than one school group opens SchoolActivity, and otherwise
 * TripListActivity opens. Every failure path re-enables the login buttons, resets the NFC status
 * text and shows an error.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;


import app.autostart.LocationInfo;
import app.autostart.MediaCache;
import app.autostart.SyncManager;
import app.helpers.CallbackHelper;
import colors.ViewColorHelper;
import routing.RoutingHelper;
import pelritro.busminderdriver.Activity_Classes.LoginActivity;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.Activity_Classes.SchoolActivity;
import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.AppOption;
import pelritro.busminderdriver.PelriTro_API.Responses.AppSetting;
import pelritro.busminderdriver.PelriTro_API.Responses.SingleLogInDriverResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginCallback implements Callback<SingleLogInDriverResponse> {
    public final LoginActivity activity;
    public final String username;
    /**
     * The credentials that were sent; they are saved to preferences and copied onto the activity
     * only after a successful login.
     */
    public final String password;

    public LoginCallback(LoginActivity activity, String username, String password)
    {
        this.activity=activity;
        this.username=username;
        this.password=password;
    }

    @Override
    public final void onFailure(Call<SingleLogInDriverResponse> call, Throwable t)
    {
        String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logConnectionError(t, new StringBuilder("connection error  - SingleLoginDriver: "), errorName);
        // Failure paths close the dialog and re-enable both buttons so the driver can retry; the
        // NFC status text is restored only when the device has an NFC adapter.
        if (activity.progressDialog.isShowing()&&!activity.isDestroyed())
            activity.progressDialog.dismiss();
        activity.loginButton.setEnabled(true);
        activity.pinCodeButton.setEnabled(true);
        if (activity.nfcAdapter != null) {
            activity.nfcStatusView.setText("NFC Login Status: Ready");
        }
        activity.showError("Login Unsuccessful check your internet connection and try again");
    }

    @Override
    public final void onResponse(Call<SingleLogInDriverResponse> call, Response<SingleLogInDriverResponse> response) {
        // Only status 200 is treated as a reply; other codes, including other 2xx codes, fall to
        // the final branch.
        if (response.code() == 200) {
            if (response.body().getResult().getSuccess()) {
                Globals.singleLogInResponse = response.body();
                Globals.busStatusResponse = Globals.singleLogInResponse.getBusStatusData();
                Globals.trips = new ArrayList<>(Arrays.asList(Globals.singleLogInResponse.getDriverData().getTrips()));

                // A default bus position is replaced by one built from the school's coordinates,
                // which arrive as strings; Double.valueOf throws NumberFormatException if either
                // is not numeric.
                if (Globals.busLocation.usingDefault) {
                    Globals.busLocation = new LocationInfo(Double.valueOf(Globals.busStatusResponse.getSchoolLongitude()), Double.valueOf(Globals.busStatusResponse.getSchoolLatitude()), 0.0, 0.0, -1);
                }
                // While loginInProgress is true the existing driverId is kept; the flag is cleared
                // further down once the login has been applied.
                if (!activity.loginInProgress) {
                    Globals.driverId = Globals.singleLogInResponse.getDriverData().getDriverId();
                }
                // Options are matched by id: 1 gives the icon URL, 2 the PIN code title and 5 the
                // PIN code message. An id that appears twice keeps its last value, and a missing
                // id leaves the earlier value in place.
                for (AppOption option : Globals.singleLogInResponse.getBusStatusData().getOptions()) {
                    if (option.getId() == 1) {
                        Globals.driverIconUrl = option.getValue();
                    }
                    if (option.getId() == 2) {
                        activity.pinCodeTitle = option.getValue();
                    }
                    if (option.getId() == 5) {
                        activity.pinCodeMessage = option.getValue();
                    }
                }
                if ((Globals.busStatusResponse.getBusAppSettings()) != null) {
                    HashMap<Integer, String> settings = new HashMap<>();
                    AppSetting[] busSettings = Globals.busStatusResponse.getBusAppSettings();
                    int length = busSettings.length;
                    AppSetting busSetting;
                    // The body reads element i before the update expression runs, so busSetting is
                    // assigned whenever putSetting receives it, and the next index is whatever
                    // putSetting returns. An empty array stores an empty map.
                    for (int i = 0; i < length; i = CallbackHelper.putSetting(busSetting, settings, busSetting.getSettingId(), i, 1)) {
                        busSetting = busSettings[i];
                    }
                    // The map replaces Globals.busAppSettings only when the array is non-null; a
                    // null array keeps the previous map. The trip and school settings below follow
                    // the same rule.
                    Globals.busAppSettings = settings;
                }
                if ((Globals.busStatusResponse.getTripAppSettings()) != null) {
                    HashMap<Integer, String> settings = new HashMap<>();
                    AppSetting[] tripSettings = Globals.busStatusResponse.getTripAppSettings();
                    int length = tripSettings.length;
                    AppSetting tripSetting;
                    for (int i = 0; i < length; i = CallbackHelper.putSetting(tripSetting, settings, tripSetting.getSettingId(), i, 1)) {
                        tripSetting = tripSettings[i];
                    }
                    Globals.tripAppSettings = settings;
                }
                if ((Globals.busStatusResponse.getSchoolAppSettings()) != null) {
                    HashMap<Integer, String> settings = new HashMap<>();
                    AppSetting[] schoolSettings = Globals.busStatusResponse.getSchoolAppSettings();
                    int length = schoolSettings.length;
                    AppSetting schoolSetting;
                    for (int i = 0; i < length; i = CallbackHelper.putSetting(schoolSetting, settings, schoolSetting.getSettingId(), i, 1)) {
                        schoolSetting = schoolSettings[i];
                    }
                    Globals.schoolAppSettings = settings;
                }

                // The school flags are only ever switched on here. Each becomes true when its
                // value is exactly "True" (case-sensitive), and "False" or a missing value leaves
                // the flag as it was, so a true from an earlier login stays.
                if (Globals.schoolAppSettings != null) {
                    if (Globals.schoolAppSettings.get(34) != null) {
                        if (Globals.schoolAppSettings.get(34).equals("True")) {
                            Globals.isRestartEnabled = true;
                        }
                    }
                    if (Globals.schoolAppSettings.get(87) != null) {
                        if (Globals.schoolAppSettings.get(87).equals("True")) {
                            Globals.isShutdownEnabled = true;
                        }
                    }

                    if (Globals.schoolAppSettings.get(88) != null) {
                        if (Globals.schoolAppSettings.get(88).equals("True")) {
                            Globals.isChangeConfirmRequired = true;
                        }
                    }
                    if (Globals.schoolAppSettings.get(90) != null) {
                        if (Globals.schoolAppSettings.get(90).equals("True")) {
                            Globals.isPinSearchEnabled = true;
                        }
                    }
                    // Setting 6 sets minSearchLength when it is anything but "0": "3" gives 3,
                    // while a non-numeric value makes Integer.valueOf throw NumberFormatException.
                    if (Globals.schoolAppSettings.get(6) != null) {
                        if (!Globals.schoolAppSettings.get(6).equals("0")) {
                            Globals.minSearchLength = Integer.valueOf(Globals.schoolAppSettings.get(6));
                        }
                    }
                }
                if (Globals.busAppSettings != null) {
                    if (Globals.busAppSettings.get(72) != null) {
                        String timeZone = Globals.busAppSettings.get(72);
                    }
                    // The start and end trip confirmation flags are set both ways: "True" gives
                    // true, any other present value gives false, and an absent value leaves the
                    // flag unchanged.
                    if (Globals.busAppSettings.get(42) != null) {
                        if (Globals.busAppSettings.get(42).equals("True")) {
                            Globals.isStartTripConfirmEnabled = true;
                        }
                        else {
                            Globals.isStartTripConfirmEnabled = false;
                        }
                    }
                    if (Globals.busAppSettings.get(86) != null) {
                        Globals.logSuppressionMask=Globals.busAppSettings.get(86);
                    }
                    if (Globals.busAppSettings.get(43) != null) {
                        if (Globals.busAppSettings.get(43).equals("True")) {
                            Globals.isEndTripConfirmEnabled = true;
                        }
                        else{
                            Globals.isEndTripConfirmEnabled = false;
                        }
                    }
                    // Setting 85 gives the scheduled run id: "12" becomes 12, an empty string
                    // becomes -1, and an absent setting leaves the previous id.
                    if (Globals.busAppSettings.get(85) != null ) {
                        if (!Globals.busAppSettings.get(85).equals("")) {
                            Integer scheduledId = Integer.valueOf(Globals.busAppSettings.get(85));
                            Globals.scheduledRunId = Integer.valueOf(Globals.busAppSettings.get(85));
                        }
                        else {	
                            Globals.scheduledRunId=-1;
                        }
                    }
                    // Routing starts only when setting 68 is present, and its value is passed to
                    // RoutingHelper.
                    String startupRoutingData=Globals.busAppSettings.get(68);
                    if (startupRoutingData!=null) {
                        Globals.routingHelper=new RoutingHelper(activity.getApplicationContext(),startupRoutingData);
                        Globals.routingHelper.start();
                    }
                }
                Globals.deviceId = Globals.singleLogInResponse.getBusData().getAuthKey();

                // The device's automatic time zone state is logged either way, with 1 or 0 as the
                // second argument.
                if (Globals.isAutoTimeZoneEnabled(activity))
                    Globals.logCustomAction(85,1, "auto time zone is enabled");
                else
                    Globals.logCustomAction(85,0, "auto time zone is disabled");

                new SyncManager(activity.getApplicationContext()).sync();

                // The icon download does network I/O, which Android does not allow on the main
                // thread, so it gets its own thread; it reads the Globals.driverIconUrl set from
                // the options above.
                new Thread(new DriverIconLoader(this)).start();
                // commit() writes synchronously, so these values are on disk before the next
                // activity starts; VersionInfoClickListener2 reads busID and username back from
                // this file.
                SharedPreferences.Editor editor = activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                editor.putString("authKey", Globals.deviceId);
                editor.putInt("DriverAppModeID", Globals.singleLogInResponse.getDriverData().getDriverAppModeId());
                editor.putString("username", username);
                editor.putString("password", password);
                editor.putInt("busID", Globals.singleLogInResponse.getBusData().getBusId());
                editor.putString("pinCodeTitle", activity.pinCodeTitle);
                editor.putString("PincodeMessage", activity.pinCodeMessage);
                editor.commit();

                activity.username = username;
                activity.password = password;
                // The PIN code dialog is rebuilt after pinCodeTitle and pinCodeMessage were
                // refreshed from the options.
                activity.pinCodeDialog=activity.createPinCodeDialog();
                activity.busIdView.setVisibility(View.VISIBLE);
                activity.busIdView.setText("Bus ID: " + Globals.singleLogInResponse.getBusData().getBusId());
                activity.pinCodeButton.setEnabled(true);
                activity.loginButton.setEnabled(true);
                if (activity.nfcAdapter != null) {
                    activity.nfcStatusView.setText("NFC Login Status: Ready");
                }
                activity.loginInProgress = false;
                activity.initApiClient();
                // Mode 1 hands over to the tag login screen and clears singleLogInResponse, while
                // busStatusResponse, trips and the settings maps stay set; the return skips the
                // school or trip list choice.
                if (Globals.singleLogInResponse.getDriverData().getDriverAppModeId() == 1) {
                    Intent intent=new Intent(activity, LoginTagActivity.class);
                    activity.startActivity(intent);
                    Globals.singleLogInResponse = null;
                    if (activity.progressDialog.isShowing()&&!activity.isDestroyed()) {
                        activity.progressDialog.dismiss();
                    }
                    return;
                }
                // More than one school group opens the school chooser; one or none goes straight
                // to the trip list.
                if (Globals.buildSchoolGroups() > 1) {
                    Intent intent=new Intent(activity, SchoolActivity.class);
                    activity.startActivity(intent);
                }
                else {
                    Intent intent=new Intent(activity, TripListActivity.class);
                    activity.startActivity(intent);
                }	
                if (activity.progressDialog.isShowing()&&!activity.isDestroyed()) {
                    activity.progressDialog.dismiss();
                }
            }
			else {
                // A 200 reply with an unsuccessful result is logged under the second error name,
                // and its description is shown to the driver.
                MediaCache.logError(activity.getResources().getStringArray(R.array.errorNames)[1],
                        "server error: - SingleLoginDriver: " + response.body().getResult().getDescription());
                activity.loginButton.setEnabled(true);
                activity.pinCodeButton.setEnabled(true);
                if (activity.nfcAdapter != null) {
                    activity.nfcStatusView.setText("NFC Login Status: Ready");
                }
                if (activity.progressDialog.isShowing()&&!activity.isDestroyed()) {
                    activity.progressDialog.dismiss();
                }
                activity.showError("Login Unsuccessful (" + response.body().getResult().getDescription() + ") - Try Again");
            }
        }
		else {
            // Any status other than 200 is logged with its code and shown with the same message as
            // a connection failure.
            String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseCode(new StringBuilder("response code: - SingleLoginDriver: "), response.code(), errorName);
            if (activity.progressDialog.isShowing()&&!activity.isDestroyed()) {
                activity.progressDialog.dismiss();
            }
            activity.loginButton.setEnabled(true);
            activity.pinCodeButton.setEnabled(true);
            if (activity.nfcAdapter != null) {
                activity.nfcStatusView.setText("NFC Login Status: Ready");
            }
            activity.showError("Login Unsuccessful check your internet connection and try again");
        }
    }

}
