/*
 * Handles the server's answer to a driver tag login. A successful reply is stored in Globals with
 * the driver id and a copy of the trips, the login type and tag are saved to the "Login"
 * preferences, and LoginTagActivity.navigateAfterLogin moves on. Every other outcome logs the
 * error, shows the error image, schedules a task to hide it after three seconds, shows a toast and
 * closes the progress dialog.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;


import app.autostart.MediaCache;
import colors.ViewColorHelper;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.DriverTagResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DriverTagLoginCallback implements Callback<DriverTagResponse> {
    public final LoginTagActivity activity;
    /**
     * The tag that was sent, kept so it can be saved once the login succeeds.
     */
    public final String tagValue;

    public DriverTagLoginCallback(LoginTagActivity activity, String tagValue)
    {
        this.activity=activity;
        this.tagValue=tagValue;
    }

    @Override
    public final void onFailure(Call<DriverTagResponse> call, Throwable t)
    {
        // Index 0 of errorNames is used for connection and status-code errors; index 1 is used for
        // failures the server reports inside a 200 reply.
        String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logConnectionError(t, new StringBuilder("connection error  - DriverTag: "), errorName);
        activity.errorImage.setVisibility(View.VISIBLE);
        activity.uiHandler.postDelayed(new HideLoadingViewTask(this), 3000L);
        Toast.makeText(activity, "Login failed (check your internet connection and try again)", Toast.LENGTH_SHORT).show();
        // The dialog is only dismissed while it is showing and the activity is alive, because
        // dismissing a dialog whose window belongs to a destroyed activity can throw.
        if (activity.progressDialog.isShowing()&&!activity.isDestroyed()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onResponse(Call<DriverTagResponse> call, Response<DriverTagResponse> response)
    {
        // Only status 200 is read as a reply; any other code, for example 204 or 500, goes to the
        // status branch below.
        if (response.code()==200) {
            if (response.body().getResult().getSuccess()) {
                Globals.driverTagResponse = response.body();
                Globals.driverId = Globals.driverTagResponse.getDriverId();
                // Arrays.asList gives a fixed-size view, so the trips are copied into an ArrayList
                // that can grow and shrink.
                Globals.trips = new ArrayList<>(Arrays.asList(Globals.driverTagResponse.getTrips()));
                SharedPreferences.Editor editor = activity.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                editor.putInt("LastLoginType", 2);
                editor.putString("Tag", tagValue);
                // commit() writes synchronously, so the login type and tag are on disk before
                // navigation starts.
                editor.commit();
                LoginTagActivity.navigateAfterLogin(activity);
            } 
			else {
                MediaCache.logError(activity.getResources().getStringArray(R.array.errorNames)[1],
                        "server error: - DriverTag: " + response.body().getResult().getDescription());
                activity.errorImage.setVisibility(View.VISIBLE);
                activity.uiHandler.postDelayed(new HideStatusViewTask(this), 3000L);
                Toast.makeText(activity, "Login failed (" + response.body().getResult().getDescription() + ") - Try Again", Toast.LENGTH_SHORT).show();
                if (activity.progressDialog.isShowing()&&!activity.isDestroyed()) {
                    activity.progressDialog.dismiss();
                }
            }
        }
		else {
            String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseCode(new StringBuilder("response code: - DriverTag: "), response.code(), errorName);
            activity.errorImage.setVisibility(View.VISIBLE);
            activity.uiHandler.postDelayed(new HideRefreshViewTask(this), 3000L);
            Toast.makeText(activity, "Login failed (" + response.code() + ") - check your internet connection and try Again", Toast.LENGTH_SHORT).show();
            if (activity.progressDialog.isShowing()&&!activity.isDestroyed()) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
