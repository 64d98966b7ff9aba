/*
 * Handles the reply to a bus-status request made from the login screen. A transport failure, a
 * non-200 code or a body that reports no success each post a different runnable to the UI thread.
 * On success it stores the response in Globals and logs the login time and trip ids. It turns the
 * bus, trip and school setting lists into id-to-value maps and copies selected values into Globals
 * flags, "Login" preferences and button visibility. It then starts the optional services, applies
 * option values to the activity, and either repeats the last login for an open trip or logs in
 * with a configured PIN, before enabling the tag button.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.autostart.EnergyMonitor;
import app.autostart.EnergyStatsWriter;
import app.autostart.LocationInfo;
import app.autostart.PollScheduler;
import app.autostart.SyncManager;
import app.autostart.TripAutoStart;
import routing.RoutingHelper;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.DriverTag;
import pelritro.busminderdriver.PelriTro_API.Requests.LogVersionNumber;
import pelritro.busminderdriver.PelriTro_API.Responses.AppOption;
import pelritro.busminderdriver.PelriTro_API.Responses.AppSetting;
import pelritro.busminderdriver.PelriTro_API.Responses.DriverTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Services.HeadService;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.pelritro.driver.R;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Retrofit callback bound to one LoginTagActivity, whose fields and views every branch reads or
 * updates.
 */
public final class BusStatusCallback
       implements Callback<GetBusStatusResponse>
{
    public final LoginTagActivity activity;

    public BusStatusCallback(LoginTagActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<GetBusStatusResponse> call, Throwable throwable)
    {
        // Reached when no HTTP reply arrives at all; it posts ShowContentDelayedRunnable, while
        // the non-200 and unsuccessful-body cases post their own runnables.
        activity.runOnUiThread(new ShowContentDelayedRunnable(this));
    }

    @Override
    public final void onResponse(Call<GetBusStatusResponse> call, Response<GetBusStatusResponse> response)
    {
        // Any status other than 200, including other 2xx codes, is treated as not loaded, and the
        // body is never read in that case.
        if (response.code() != 200)
        {
            activity.runOnUiThread(new ShowContentOnLoadRunnable(this));
            return;
        }

        // A 200 reply whose result reports success false skips all of the setup below and goes to
        // the final else branch.
        if (response.body().getResult().getSuccess() == true)
        {
            activity.loginRunning = true;
            Globals.busStatusResponse = null;
            // Every later step reads the response back through Globals.busStatusResponse rather
            // than from response.body().
            Globals.busStatusResponse = response.body();

            // If the current busLocation is still a "default" value,
            // then set the busLocation to be associated with the bus's school.
            if (Globals.busLocation.usingDefault)
            {
                // getSchoolLongitude is passed as the first argument and getSchoolLatitude as the
                // second; Double.valueOf throws NumberFormatException on non-numeric text.
                Globals.busLocation = new LocationInfo(Double.valueOf(Globals.busStatusResponse.getSchoolLongitude()), Double.valueOf(Globals.busStatusResponse.getSchoolLatitude()), 0.0, 0.0, -1);
            }

            // Log the time the user has logged in.
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            final Calendar cal = Calendar.getInstance();
            // One timestamp feeds both the readable date and the raw milliseconds, joined by '|',
            // so the two parts of the logged text always agree.
            final long timeInMillis = System.currentTimeMillis();
            cal.setTimeInMillis(timeInMillis);
            Globals.logCustomAction(76, -1, dateFormat.format(cal.getTime()) + "|" + timeInMillis);

            // Posts TripRegoUpdateTask to the UI thread.
            activity.runOnUiThread(new TripRegoUpdateTask(this));

            DateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(System.currentTimeMillis());
            // lastRefreshTime keeps minute precision with no seconds, unlike the logged login time
            // above.
            Globals.lastRefreshTime = formatter2.format(calendar2.getTime());
            Globals.loginStatus = "Login";

            // Log whether auto timezone is being used or not.
            if (Globals.isAutoTimeZoneEnabled(activity) == true)
            {
                // init status = enabled
                Globals.logCustomAction(85, 1, "auto time zone is enabled");
            }
            else
            {
                // init status = disabled
                Globals.logCustomAction(85, 0, "auto time zone is disabled");
            }

            TripSchedule[] trips = Globals.busStatusResponse.getTripSchedules();
            String tripsMsg = "trips from trip schedule: ";
            // Builds one line such as "trips from trip schedule: (trip id: 7, timetable id: 3),
            // (trip id: 8, timetable id: 3), " with a trailing separator after the last pair; an
            // empty array leaves just the prefix.
            for (TripSchedule ts : trips)
            {
                tripsMsg += ("(trip id: " + ts.getTripId() + ", timetable id: " + ts.getTimetableId() + "), ");
            }

            Globals.logCustomAction(59, -1, tripsMsg);
            // A new TripAutoStart replaces any earlier one. School setting 154 and then bus
            // setting 155 may overwrite its checkIntervalMs below, and startChecks runs only after
            // both have been applied.
            Globals.tripAutoStart = new TripAutoStart(activity.getApplicationContext());
            (new SyncManager(activity.getApplicationContext())).sync();

            // Keep screen on once logged in
            activity.getWindow().addFlags(128);
            
            // Log our version number.
            LogVersionNumber logVersionNumber = new LogVersionNumber(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(),
                    System.currentTimeMillis(), "tr", Integer.toString(46) + "-P-1.0.46", "n/a", "n/a", "n/a", "n/a", "n/a");

            // Sent asynchronously; the rest of the login setup does not wait for its reply.
            Globals.retrofitManager.CallLogVersionNumber(logVersionNumber).enqueue(new LogVersionNumberCallback(activity));

            // Each setting list becomes a map keyed by setting id, and a repeated id keeps the
            // later value. A null list leaves the earlier Globals map in place rather than
            // clearing it.
            if (Globals.busStatusResponse.getBusAppSettings() != null)
            {
                HashMap<Integer, String> busSettings = new HashMap<>();

                for (AppSetting s : Globals.busStatusResponse.getBusAppSettings())
                {
                    busSettings.put(s.getSettingId(), s.getValue());
                }

                Globals.busAppSettings = busSettings;
            }

            if (Globals.busStatusResponse.getTripAppSettings() != null)
            {
                HashMap<Integer, String> tripSettings = new HashMap<>();

                for (AppSetting s : Globals.busStatusResponse.getTripAppSettings())
                {
                    tripSettings.put(s.getSettingId(), s.getValue());
                }

                Globals.tripAppSettings = tripSettings;
            }

            if (Globals.busStatusResponse.getSchoolAppSettings() != null)
            {
                HashMap<Integer, String> schoolSettings = new HashMap<>();

                for (AppSetting s : Globals.busStatusResponse.getSchoolAppSettings())
                {
                    schoolSettings.put(s.getSettingId(), s.getValue());
                }

                Globals.schoolAppSettings = schoolSettings;
            }

            // Each flag below is set only for the exact, case-sensitive text "True". Any other
            // non-null value clears it, and an absent key leaves the flag as it was.
            if (Globals.schoolAppSettings != null)
            {
                if (Globals.schoolAppSettings.get(34) != null)
                {
                    if (Globals.schoolAppSettings.get(34).equals("True"))
                    {
                        Globals.isRestartEnabled = true;
                        // The else branch only clears the flag and does not change the restart
                        // button's visibility.
                        activity.restartButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Globals.isRestartEnabled = false;
                    }
                }

                if (Globals.schoolAppSettings.get(154) != null)
                {
                    final boolean isInteger = BMUtils.isInteger(Globals.schoolAppSettings.get(154));
                    if (isInteger)
                    {
                        // The value is in seconds: "30" gives 1000 * 30 = 30000 ms. Text that is
                        // not an integer leaves the interval unchanged.
                        Globals.tripAutoStart.checkIntervalMs = 1000 * Integer.parseInt(Globals.schoolAppSettings.get(154));
                    }
                }

                if (Globals.schoolAppSettings.get(87) != null)
                {
                    if (Globals.schoolAppSettings.get(87).equals("True"))
                    {
                        Globals.isShutdownEnabled = true;
                    }
                    else
                    {
                        Globals.isShutdownEnabled = false;
                    }
                }

                // Setting 85 is also read in the bus block below. Here an empty value resets
                // scheduledRunId to -1, while the later read only writes it when the value is
                // non-empty.
                if (Globals.busAppSettings.get(85) != null)
                {
                    if (!Globals.busAppSettings.get(85).equals(""))
                    {
                        Integer.valueOf(Globals.busAppSettings.get(85));
                        Globals.scheduledRunId = Integer.valueOf(Globals.busAppSettings.get(85));
                    }
                    else
                    {
                        Globals.scheduledRunId = -1;
                    }
                }

                if (Globals.schoolAppSettings.get(88) != null)
                {
                    if (Globals.schoolAppSettings.get(88).equals("True"))
                    {
                        Globals.isChangeConfirmRequired = true;
                    }
                    else
                    {
                        Globals.isChangeConfirmRequired = false;
                    }
                }

                if (Globals.schoolAppSettings.get(90) != null)
                {
                    if (Globals.schoolAppSettings.get(90).equals("True"))
                    {
                        Globals.isPinSearchEnabled = true;
                    }
                    else
                    {
                        Globals.isPinSearchEnabled = false;
                    }
                }

                if (Globals.schoolAppSettings.get(6) != null)
                {
                    // Any value other than "0" is parsed as the minimum length. "0" sets 0, which
                    // SearchQueryListener treats as no minimum, and an absent key keeps the
                    // previous value.
                    if (!Globals.schoolAppSettings.get(6).equals("0"))
                    {
                        Globals.minSearchLength = Integer.valueOf(Globals.schoolAppSettings.get(6));
                    }
                    else
                    {
                        Globals.minSearchLength = 0;
                    }
                }
            }

            if (Globals.busAppSettings != null)
            {
                // Falls back to empty text when setting 72 is absent; its only use is as the
                // package_name extra for the overlay service below.
                String packageOverlay;

                if (Globals.busAppSettings.get(72) != null)
                {
                    packageOverlay = Globals.busAppSettings.get(72);
                }
                else
                {
                    packageOverlay = "";
                }

                if (Globals.busAppSettings.get(42) != null)
                {
                    if (Globals.busAppSettings.get(42).equals("True"))
                    {
                        Globals.isStartTripConfirmEnabled = true;
                    }
                    else
                    {
                        Globals.isStartTripConfirmEnabled = false;
                    }
                }

                if (Globals.busAppSettings.get(155) != null)
                {
                    final boolean isInteger = BMUtils.isInteger(Globals.busAppSettings.get(155));
                    if (isInteger)
                    {
                        // This runs after school setting 154, so when both settings hold integers
                        // the bus value wins.
                        Globals.tripAutoStart.checkIntervalMs = 1000 * Integer.parseInt(Globals.busAppSettings.get(155));
                    }
                }

                if (Globals.busAppSettings.get(86) != null)
                {
                    // Stored as raw text, without parsing.
                    Globals.logSuppressionMask = Globals.busAppSettings.get(86);
                }

                if (Globals.busAppSettings.get(43) != null)
                {
                    if (Globals.busAppSettings.get(43).equals("True"))
                    {
                        Globals.isEndTripConfirmEnabled = true;
                    }
                    else
                    {
                        Globals.isEndTripConfirmEnabled = false;
                    }
                }

                if (Globals.busAppSettings.get(85) != null)
                {
                    if (!Globals.busAppSettings.get(85).equals(""))
                    {
                        Globals.scheduledRunId = Integer.valueOf(Globals.busAppSettings.get(85));
                    }
                }

                // An empty route or last-stop value leaves the previous Globals value in place,
                // and a non-numeric one makes Integer.valueOf throw.
                if (Globals.busAppSettings.get(128) != null)
                {
                    if (!Globals.busAppSettings.get(128).equals(""))
                    {
                        Globals.routeId = Integer.valueOf(Globals.busAppSettings.get(128));
                    }
                }

                if (Globals.busAppSettings.get(129) != null)
                {
                    if (!Globals.busAppSettings.get(129).equals(""))
                    {
                        Globals.lastStopId = Integer.valueOf(Globals.busAppSettings.get(129));
                    }
                }

                String overlaySwitch = Globals.busAppSettings.get(67);
                // On API 23 and above the overlay service starts only once overlay permission is
                // granted, and otherwise the permission dialog is shown. Below 23 it starts only
                // when isWorkshopAppInstalled returns true.
                if (overlaySwitch != null && overlaySwitch.equals("True"))
                {
                    Globals.launchIntent = new Intent(activity.getApplication(), HeadService.class);
                    Globals.launchIntent.putExtra("package_name", packageOverlay);
                    if (Build.VERSION.SDK_INT >= 23)
                    {
                        if (!Settings.canDrawOverlays(activity))
                        {
                            activity.createPermissionDialog().show();
                        }
                        else
                        {
                            activity.startService(Globals.launchIntent);
                        }
                    }
                    else if (activity.isWorkshopAppInstalled())
                    {
                        activity.startService(Globals.launchIntent);
                    }
                }

                String routingApp = Globals.busAppSettings.get(68);
                if (routingApp != null)
                {
                    // Any non-null value of setting 68, including empty text, creates and starts a
                    // new RoutingHelper.
                    Globals.routingHelper = new RoutingHelper(activity.getApplicationContext(), routingApp);
                    Globals.routingHelper.start();
                }

                String contactSwitch = Globals.busAppSettings.get(70);

                String pushTalkSwitch = Globals.busAppSettings.get(69);
                // Setting 69 drives the push-to-talk button and setting 70 the contacts button.
                // Each choice is also committed synchronously to the "Login" preferences, and an
                // absent key changes neither the preference nor the visibility.
                if (pushTalkSwitch != null)
                {
                    if (pushTalkSwitch.equals("True"))
                    {
                        SharedPreferences.Editor prefBaseSwitch = activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                        prefBaseSwitch.putBoolean("basebutton", true);
                        prefBaseSwitch.commit();

                        activity.pushTalkButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        SharedPreferences.Editor prefBaseSwitch = activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                        prefBaseSwitch.putBoolean("basebutton", false);
                        prefBaseSwitch.commit();

                        activity.pushTalkButton.setVisibility(View.GONE);
                    }
                }

                if (contactSwitch != null)
                {
                    if (contactSwitch.equals("True"))
                    {
                        SharedPreferences.Editor prefContactSwitch = activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                        prefContactSwitch.putBoolean("contactbutton", true);
                        prefContactSwitch.commit();

                        activity.contactsButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        SharedPreferences.Editor prefContactSwitch = activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                        prefContactSwitch.putBoolean("contactbutton", false);
                        prefContactSwitch.commit();

                        activity.contactsButton.setVisibility(View.GONE);
                    }
                }

                String pushTalkContact = Globals.busAppSettings.get(71);
                // When setting 71 is absent, basecontact is set to "Base", the same default
                // PushToTalkTouchListener uses when it reads this preference.
                if (pushTalkContact != null)
                {
                    SharedPreferences.Editor prefBaseContact = activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                    prefBaseContact.putString("basecontact", pushTalkContact);
                    prefBaseContact.commit();
                }
                else
                {
                    SharedPreferences.Editor prefBaseContact = activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                    prefBaseContact.putString("basecontact", "Base");
                    prefBaseContact.commit();
                }
            }

            // The monitor is created once and reused on later successful replies.
            if (Globals.energyMonitor == null) Globals.energyMonitor = new EnergyMonitor(activity.getApplicationContext());

            EnergyMonitor energyMonitor = Globals.energyMonitor;

            if (Globals.busAppSettings.get(101) != null)
            {
                if (Globals.busAppSettings.get(101).equals("True"))
                {
                    // The running check stops a repeat login from registering the sensor listener
                    // and poll scheduler a second time; the first poll fires after intervalMs.
                    if (energyMonitor.running == false)
                    {
                        energyMonitor.running = true;
                        SensorManager sensorManager = (SensorManager) energyMonitor.context.getSystemService(Context.SENSOR_SERVICE);
                        sensorManager.registerListener(energyMonitor.stats, sensorManager.getDefaultSensor(1), 3);
                        energyMonitor.writer = new EnergyStatsWriter(energyMonitor);
                        energyMonitor.handler.postDelayed(new PollScheduler(energyMonitor), energyMonitor.intervalMs);
                    }
                }
            }

            // Called only after both interval settings (154 and 155) have been applied.
            Globals.tripAutoStart.startChecks();

            // Option ids fill the activity fields, and unknown ids are ignored. Option 1 also
            // starts a background thread that saves the driver icon, and option 6 goes through
            // Integer.parseInt, which throws on non-numeric text.
            for (AppOption o : Globals.busStatusResponse.getOptions())
            {
                if (o.getId() == 1)
                {
                    Globals.driverIconUrl = o.getValue();
                    new Thread(new DriverIconSaveTask(this)).start();
                }

                if (o.getId() == 2)
                {
                    activity.dialogTitle = o.getValue();
                }

                if (o.getId() == 3)
                {
                    activity.hintText = o.getValue();
                }

                if (o.getId() == 5)
                {
                    activity.dialogMessage = o.getValue();
                }

                if (o.getId() == 6)
                {
                    activity.inputType = Integer.parseInt(o.getValue());
                }
            }

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new AuthHeaderInterceptor());
            builder.build();

            if (Globals.busStatusResponse.getBusBackgroundUrl() != null)
            {
                // The logo image is replaced only when the response provides a background URL.
                Globals.imageLoader.load(Globals.busStatusResponse.getBusBackgroundUrl()).into(activity.logoImage, null);
            }

            // NFC is marked ready only when the activity has an adapter; otherwise the status view
            // and isNfcReady are left unchanged.
            if (activity.nfcAdapter != null)
            {
                activity.nfcStatusView.setText("NFC Login Status: Ready");
                activity.nfcStatusView.setTextColor(activity.getResources().getColor(R.color.colorLightGreen));
                activity.isNfcReady = true;
            }

            // A non-zero trip id repeats the last login: type 1 reuses the stored pincode, and
            // type 2 resends the stored tag with the current location.
            if (Globals.busStatusResponse.getTripId() != 0)
            {
                if (activity.lastLoginType == 1)
                {
                    activity.loginWithPin(activity.pincode);
                }

                if (activity.lastLoginType == 2)
                {
                    // The bearing comes from the stored location object. The second-to-last
                    // argument is -1 when no delayedStarter exists and 0 otherwise.
                    DriverTag driverTag = new DriverTag(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis(), activity.tag, 0, Globals.busLocation.gpsSource, (int) Globals.busLocation.speed, (int) Globals.busLocation.altitude, (int) Globals.busLocation.location.getBearing(), 0.0, Globals.delayedStarter == null ? -1 : 0, -1);
                    Call<DriverTagResponse> apiCall = Globals.retrofitManager.CallDriverTag(driverTag);
                    apiCall.enqueue(new DriverTagLoginCallback(activity, activity.tag));
                }
            }
            else // tripId == 0
            {
                if (Globals.busAppSettings != null)
                {
                    // With no trip id, bus setting 79 acts as a PIN for automatic login.
                    // loginStarted and loggingFlag are set before loginWithPin runs.
                    String PIN = Globals.busAppSettings.get(79);

                    if (PIN != null)
                    {
                        activity.loginStarted = true;
                        Globals.loggingFlag = true;
                        activity.loginWithPin(PIN);
                    }
                }
            }

            // These steps run on every successful reply, after the login branches above. The PIN
            // dialog is rebuilt each time, and the tag button is enabled last.
            activity.connectingView.setText(Globals.busStatusResponse.getTagPrompt());
            activity.connectingView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            activity.loginTagButton.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            activity.pinDialog = LoginTagActivity.createPinDialog(activity);
            activity.loginTagButton.setEnabled(true);
        }
        else
        {
            // A 200 reply that reports failure posts ShowContentRunnable.
            activity.runOnUiThread(new ShowContentRunnable(this));
        }
    }
}
