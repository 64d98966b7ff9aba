package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.RegisterDriverActivity;
import pelritro.busminderdriver.Activity_Classes.SchoolActivity;
import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.AppSetting;
import pelritro.busminderdriver.PelriTro_API.Responses.SingleLogInDriverResponse;
import pelritro.busminderdriver.Globals;

import app.autostart.TripAutoStart;
import routing.RoutingHelper;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Handles the reply to a driver registration or login request made with a username and password.
 * On HTTP 200 with a successful result, it stores the login response and derived values in Globals
 * and saves the credentials and auth key to the Login preferences. It also turns the three
 * app-setting arrays into id-to-value maps and reads feature flags from them, starts routing,
 * image loading and trip auto-start, and then opens either the school list or the trip list. Each
 * failure path resets the registration UI and shows a long toast with the reason.
 */
public final class RegisterDriverCallback implements Callback<SingleLogInDriverResponse> {
    public final RegisterDriverActivity activity;
    public final String username;
    public final String password;

    public RegisterDriverCallback(RegisterDriverActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onFailure(Call<SingleLogInDriverResponse> call, Throwable t) {
        // Retrofit calls this when no HTTP response arrived; the UI is reset first so the user can
        // try again, and the toast includes the throwable's message.
        RegisterDriverActivity.resetLoginUi(this.activity);
        Toast toast = Toast.makeText(this.activity, "Error: " + t.getMessage() + " check your internet connection and try again", Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public final void onResponse(Call<SingleLogInDriverResponse> call, Response<SingleLogInDriverResponse> response) {
        // Only status 200 counts as a reply; any other code, even another 2xx, goes to the
        // connection error branch at the bottom.
        if (response.code() == 200) {
            // A 200 reply can still carry a failed result, which is shown with the server's own
            // description.
            if (response.body().getResult().getSuccess()) {
                Globals.singleLogInResponse = response.body();
                // The bus status must be stored first, because every settings block below reads
                // from it.
                Globals.busStatusResponse = Globals.singleLogInResponse.getBusStatusData();
                // Trips arrive as an array and are copied into a new ArrayList, because
                // Arrays.asList alone gives a fixed-size list.
                Globals.trips = new ArrayList<>(Arrays.asList(response.body().getDriverData().getTrips()));
                Globals.driverId = response.body().getDriverData().getDriverId();
                // The bus's auth key becomes the device id, which is saved under authKey below and
                // cleared again by logout.
                Globals.deviceId = response.body().getBusData().getAuthKey();
                Globals.isLoggedIn = true;
                SharedPreferences sharedPreferences = this.activity.getSharedPreferences("Login", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("username", this.username);
                editor.putString("password", this.password);
                editor.putString("authKey", Globals.deviceId);
                editor.putInt("busID", Globals.singleLogInResponse.getBusData().getBusId());
                editor.putInt("DriverAppModeID", Globals.singleLogInResponse.getDriverData().getDriverAppModeId());
                // commit writes synchronously, so the credentials and ids are on disk before the
                // next screen opens.
                editor.commit();
                // Each settings array becomes a map from setting id to its string value, and a
                // later entry with the same id overwrites an earlier one. A null array leaves the
                // previous map in place, for example the empty map that logout sets.
                if (Globals.busStatusResponse.getBusAppSettings() != null) {
                    HashMap<Integer, String> busSettings = new HashMap<>();
                    for (AppSetting setting : Globals.busStatusResponse.getBusAppSettings()) {
                        busSettings.put(Integer.valueOf(setting.getSettingId()), setting.getValue());
                    }
                    Globals.busAppSettings = busSettings;
                }
                if (Globals.busStatusResponse.getTripAppSettings() != null) {
                    HashMap<Integer, String> tripSettings = new HashMap<>();
                    for (AppSetting setting2 : Globals.busStatusResponse.getTripAppSettings()) {
                        tripSettings.put(Integer.valueOf(setting2.getSettingId()), setting2.getValue());
                    }
                    Globals.tripAppSettings = tripSettings;
                }
                if (Globals.busStatusResponse.getSchoolAppSettings() != null) {
                    HashMap<Integer, String> schoolSettings = new HashMap<>();
                    for (AppSetting setting3 : Globals.busStatusResponse.getSchoolAppSettings()) {
                        schoolSettings.put(Integer.valueOf(setting3.getSettingId()), setting3.getValue());
                    }
                    Globals.schoolAppSettings = schoolSettings;
                }
                // School settings only switch features on: 34 enables restart, 87 shutdown, 88
                // change confirmation and 90 pin search, each only when the value is exactly
                // "True". Any other value leaves the current flag unchanged.
                if (Globals.schoolAppSettings != null) {
                    if (Globals.schoolAppSettings.get(34) != null && Globals.schoolAppSettings.get(34).equals("True")) {
                        Globals.isRestartEnabled = true;
                    }
                    if (Globals.schoolAppSettings.get(87) != null && Globals.schoolAppSettings.get(87).equals("True")) {
                        Globals.isShutdownEnabled = true;
                    }
                    if (Globals.schoolAppSettings.get(88) != null && Globals.schoolAppSettings.get(88).equals("True")) {
                        Globals.isChangeConfirmRequired = true;
                    }
                    if (Globals.schoolAppSettings.get(90) != null && Globals.schoolAppSettings.get(90).equals("True")) {
                        Globals.isPinSearchEnabled = true;
                    }
                    // Setting 6 gives the minimum search length: a missing value or "0" gives 0,
                    // and any other value is parsed as an integer, so "3" gives 3.
                    if (Globals.schoolAppSettings.get(6) != null && !Globals.schoolAppSettings.get(6).equals("0")) {
                        Globals.minSearchLength = Integer.valueOf(Globals.schoolAppSettings.get(6));
                    } else {
                        Globals.minSearchLength = 0;
                    }
                }
                if (Globals.busAppSettings != null) {
                    if (Globals.busAppSettings.get(72) != null) {
                        Globals.busAppSettings.get(72);
                    }
                    // Unlike the school flags, settings 42 and 43 set the start and end trip
                    // confirm flags both ways: "True" turns them on, and any other value that is
                    // present turns them off.
                    if (Globals.busAppSettings.get(42) != null) {
                        if (Globals.busAppSettings.get(42).equals("True")) {
                            Globals.isStartTripConfirmEnabled = true;
                        } else {
                            Globals.isStartTripConfirmEnabled = false;
                        }
                    }
                    // When setting 86 is present, it is copied unchanged into the log suppression
                    // mask.
                    if (Globals.busAppSettings.get(86) != null) {
                        Globals.logSuppressionMask = Globals.busAppSettings.get(86);
                    }
                    if (Globals.busAppSettings.get(43) != null) {
                        if (Globals.busAppSettings.get(43).equals("True")) {
                            Globals.isEndTripConfirmEnabled = true;
                        } else {
                            Globals.isEndTripConfirmEnabled = false;
                        }
                    }
                    // Settings 85, 128 and 129 fill the scheduled run, route and last stop ids; a
                    // missing or empty value leaves the earlier value, which logout sets to -1.
                    if (Globals.busAppSettings.get(85) != null && !Globals.busAppSettings.get(85).equals("")) {
                        Globals.scheduledRunId = Integer.valueOf(Globals.busAppSettings.get(85));
                    }
                    if (Globals.busAppSettings.get(128) != null && !Globals.busAppSettings.get(128).equals("")) {
                        Globals.routeId = Integer.valueOf(Globals.busAppSettings.get(128));
                    }
                    if (Globals.busAppSettings.get(129) != null && !Globals.busAppSettings.get(129).equals("")) {
                        Globals.lastStopId = Integer.valueOf(Globals.busAppSettings.get(129));
                    }
                    // Setting 68 is the string passed to the routing helper; without it, no
                    // routing helper is created or started.
                    String mapBoxId = Globals.busAppSettings.get(68);
                    if (mapBoxId != null) {
                        Globals.routingHelper = new RoutingHelper(this.activity.getApplicationContext(), mapBoxId);
                        Globals.routingHelper.start();
                    }
                }
                // Images load through Picasso on top of an OkHttp client, and every image request
                // passes through the AuthHeaderInterceptor3 interceptor; the built loader is
                // stored globally.
                Picasso.Builder imageLoaderBuilder = new Picasso.Builder(this.activity);
                OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                httpClientBuilder.addInterceptor(new AuthHeaderInterceptor3());
                OkHttpClient httpClient = httpClientBuilder.build();
                imageLoaderBuilder.downloader(new OkHttp3Downloader(httpClient));
                Globals.imageLoader = imageLoaderBuilder.build();
                // An existing auto-start object is reused, so a second login does not create
                // another one; in both cases startChecks runs.
                if (Globals.tripAutoStart == null) {
                    Globals.tripAutoStart = new TripAutoStart(this.activity.getApplicationContext());
                    Globals.tripAutoStart.startChecks();
                } else {
                    Globals.tripAutoStart.startChecks();
                }
                // The progress dialog is dismissed only if it is showing, and both buttons are
                // re-enabled so the screen works if the user comes back to it.
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.registerButton.setEnabled(true);
                this.activity.backButton.setEnabled(true);
                // buildSchoolGroups returns a group count: more than one group opens the school
                // picker, while one or none goes straight to the trip list.
                if (Globals.buildSchoolGroups() > 1) {
                    this.activity.startActivity(new Intent(this.activity, SchoolActivity.class));
                } else {
                    this.activity.startActivity(new Intent(this.activity, TripListActivity.class));
                }
            } else {
                RegisterDriverActivity.resetLoginUi(this.activity);
                Toast toast = Toast.makeText(this.activity, "Error: " + response.body().getResult().getDescription(), Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            // A 503 reply, for example, shows "Error: Connection error code: 503 check your
            // internet connection and try again".
            RegisterDriverActivity.resetLoginUi(this.activity);
            Toast toast2 = Toast.makeText(this.activity, "Error: Connection error code: " + response.code() + " check your internet connection and try again", Toast.LENGTH_LONG);
            toast2.show();
        }
    }
}
