/*
 * Handles the server's answer to a bus status request, and acts only when it has HTTP 200 and a
 * success flag. On such an answer it stores the body, a refresh time and a status label in
 * Globals. Each of the three setting lists in the body is turned into a map from setting id to
 * value, which replaces the previous map. An absent list leaves the old map in place. A broadcast
 * then announces the refresh, while failed requests change nothing.
 */
package pelritro.busminderdriver;

import android.annotation.SuppressLint;
import android.content.Intent;

import pelritro.busminderdriver.PelriTro_API.Responses.AppSetting;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;

import com.google.android.gms.tasks.Task;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public final class  BusStatusHandler implements Callback<GetBusStatusResponse>
{
    /**
     * Single shared instance; the class has no fields, so every result is written to Globals.
     */
    public static final BusStatusHandler instance = new BusStatusHandler();


    /**
     * Called with the server's answer to the bus status request
     * @param apiResponse Data from the server
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onResponse(Call<GetBusStatusResponse> call, Response<GetBusStatusResponse> apiResponse) {
        // A non-200 code short-circuits the check before the body is read, so nothing in Globals
        // changes for that answer.
        if ((apiResponse.code() == 200) && apiResponse.body().getResult().getSuccess()) {
            Globals.busStatusResponse = null;
            Globals.busStatusResponse = apiResponse.body();
            // The refresh time is day-month-year with 24-hour time to the minute, in the device's
            // default time zone.
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            String lastRefresh = dateFormat.format(cal.getTime());
            Globals.lastRefreshTime = lastRefresh;
            Globals.loginStatus = "FCM Push";

            //Ok so we have collected a list of app settings from the server, convert that to a hashmap
            if (Globals.busStatusResponse.getBusAppSettings() != null) {
                // The map is filled locally and assigned only at the end, so Globals never holds a
                // half-filled map. If a setting id repeats, the later entry's value wins.
                HashMap<Integer, String> busAppSettingsTemp = new HashMap<Integer, String>();
                for (AppSetting setting : Globals.busStatusResponse.getBusAppSettings()) {
                    busAppSettingsTemp.put(setting.getSettingId(), setting.getValue());
                }
                Globals.busAppSettings = busAppSettingsTemp;
            }

            if (Globals.busStatusResponse.getTripAppSettings() != null) {
                HashMap<Integer, String> tripAppSettingsTemp = new HashMap<Integer, String>();
                for (AppSetting setting : Globals.busStatusResponse.getTripAppSettings()) {
                    tripAppSettingsTemp.put(setting.getSettingId(), setting.getValue());
                }
                Globals.tripAppSettings = tripAppSettingsTemp;
            }

            if (Globals.busStatusResponse.getSchoolAppSettings() != null) {
                HashMap<Integer, String> schoolAppSettingsTemp = new HashMap<Integer, String>();
                for (AppSetting setting : Globals.busStatusResponse.getSchoolAppSettings()) {
                    schoolAppSettingsTemp.put(setting.getSettingId(), setting.getValue());
                }
                Globals.schoolAppSettings = schoolAppSettingsTemp;
            }

            // The trip screen and the auto start dialog take the new status from here
            Globals.appContext.sendBroadcast(new Intent("pelritro.busminderdriver.BusStatusRefresh"));
        }
    }

    @Override
    public void onFailure(Call<GetBusStatusResponse> call, Throwable t) {
        //Failures of the request are ignored
    }


    /**
     * Returns null whatever the outcome of the task.
     */
    public Object handleRequestResult(Task gpsLocationListener) {
        if (!gpsLocationListener.isSuccessful())
        {
            gpsLocationListener.getException();
        }
        return null;
    }
}
