/*
 * Handles the result of the keep-alive request sent by KeepAliveTask. Only an HTTP 200 reply whose
 * result reports success removes the task's pending rebootRunnable, which stops the armed
 * power-off. On that path it can also send one GetBusStatus request per service instance, guarded
 * by the service's busStatusRequested flag. Connection failures, error codes and unsuccessful
 * results are logged through MediaCache.logError and leave the power-off timer running.
 */
package pelritro.busminderdriver.Services;

import android.content.Context;
import android.content.Intent;

import app.autostart.MediaCache;

import pelritro.busminderdriver.PelriTro_API.Requests.GetBusStatus;
import pelritro.busminderdriver.PelriTro_API.Responses.KeepAliveResponse;
import pelritro.busminderdriver.BusStatusHandler;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;


import java.util.Locale;
import java.util.TimeZone;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class KeepAliveCallback implements Callback<KeepAliveResponse> {
    final KeepAliveTask task;


    public KeepAliveCallback(KeepAliveTask task) {
        this.task = task;
    }

    @Override
    public final void onFailure(Call<KeepAliveResponse> call, Throwable throwable) {
        // Transport failures and non-200 codes use the first error name, and server-side failures
        // use the second.
        String[] errorNames = task.looper.service.getResources().getStringArray(R.array.errorNames);

        MediaCache.logError(errorNames[0], "connection error  - KeepAliveRequest: "
                + throwable.getMessage());
    }

    @Override
    public final void onResponse(Call<KeepAliveResponse> call, Response<KeepAliveResponse> apiResponse) {
        if (apiResponse.code() == 200) {
            if (apiResponse.body().getResult().getSuccess()) {

                if (apiResponse.body().isGetBusStatusRequired()) {
                    // Only request the GetBusStatus once
                    if (!task.looper.service.busStatusRequested) {
                        // The flag is set before the location check, so once a request is due,
                        // later keep-alives skip it even if no request could be sent.
                        task.looper.service.busStatusRequested = true;
                        // After KeepAlive, on Success, if isGetBusStatusRequired is true, then call bus status
                        if(Globals.busLocation != null) {
                            Globals.logCustomAction(50, -1, "GlobalsRefreshBusStatus KIM set Globals.busStatus!");
                            // Speed, altitude and bearing are cut to whole numbers, and the
                            // device's time zone display name and country code go with the
                            // position.
                            GetBusStatus getBusStatus = new GetBusStatus(Globals.busLocation.getLatitude(),
                                    Globals.busLocation.getLongitude(), 0, Globals.busLocation.gpsSource, (int) Globals.busLocation.speed, (int) Globals.busLocation.altitude,
                                    (int) Globals.busLocation.location.getBearing(), 0, 0, TimeZone.getDefault().getDisplayName(),
                                    Locale.getDefault().getCountry());
                            Globals.retrofitManager.CallGetBusStatus(getBusStatus).enqueue(new BusStatusHandler());

                        }
                    }
                }

                // All is well, remove the Runnable
                task.checkHandler.removeCallbacks(task.rebootRunnable);
            }
            else {
                Context context = task.looper.service;
                // Error code 9823 also sends the NoAccess broadcast before the failure is logged.
                if (apiResponse.body().getResult().getErrorCode() == 9823) context.sendBroadcast(new Intent("pelritro.busminderdriver.NoAccess"));
                MediaCache.logError(task.looper.service.getResources().getStringArray(R.array.errorNames)[1], "server error: - KeepAliveRequest: " + apiResponse.body().getResult().getDescription());
            }
        }
        else {
            String[] errorNames = task.looper.service.getResources().getStringArray(R.array.errorNames);

            MediaCache.logError(errorNames[0], "response code: - KeepAliveRequest: " + apiResponse.code());
        }
    }
}
