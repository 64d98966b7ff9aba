/*
 * Retrofit callback for the bus registration request sent from LoginActivity. A 200 reply whose
 * result reports success does four things: it stores the returned auth key and bus ID in Globals
 * and in the "Login" preferences, logs whether automatic time zone is on, and opens
 * LoginTagActivity. Transport failures, non-200 codes and server-reported errors are each logged
 * and shown through activity.showError. Every path ends by dismissing the progress dialog, but
 * only while it is showing and the activity has not been destroyed.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.autostart.MediaCache;
import colors.ViewColorHelper;
import pelritro.busminderdriver.Activity_Classes.LoginActivity;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.LogInBusResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LogInBusCallback
    implements Callback<LogInBusResponse>
{
    public final LoginActivity activity;

    public LogInBusCallback(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public final void onFailure(Call<LogInBusResponse> call, Throwable throwable)
    {
        // Index 0 of errorNames is the label for connection-level problems; index 1, used in the
        // server-error branch below, is the label for server-reported errors.
        String s = activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logFailure(throwable, new StringBuilder("connection error  - LogInBus: "), s);
        int i = LoginActivity.defaultIndex;
        activity.showError("Failed to register bus check your internet connection and try again");
        // The check on isDestroyed ensures the dialog is not dismissed after its activity's window
        // is gone.
        if(activity.progressDialog.isShowing() && !activity.isDestroyed())
            activity.progressDialog.dismiss();
    }

    @Override
    public final void onResponse(Call<LogInBusResponse> call, Response<LogInBusResponse> apiresponse)
    {
        if(apiresponse.code() == 200)
        {
            // Globals.logInBusResponse is assigned before the success check, so an unsuccessful
            // reply also replaces the previously stored response.
            if((Globals.logInBusResponse = apiresponse.body()).getResult().getSuccess())
            {
                // The auth key becomes Globals.deviceId, which AuthorizationInterceptor sends as
                // the Authorization header on later requests.
                Globals.deviceId = (Globals.logInBusResponse = apiresponse.body()).getAuthKey();
                SharedPreferences.Editor editor = activity.getSharedPreferences("Login", 0).edit();
                editor.putString("authKey", Globals.deviceId);
                editor.putInt("busID", Globals.logInBusResponse.getBusId());
                // A registration through this path always stores DriverAppModeID as 1.
                editor.putInt("DriverAppModeID", 1);
                // commit() is synchronous, so these values are on disk before LoginTagActivity
                // starts.
                editor.commit();
                if(Globals.isAutoTimeZoneEnabled(activity))
                    Globals.logCustomAction(85, 1, "auto time zone is enabled");
                else
                    Globals.logCustomAction(85, 0, "auto time zone is disabled");
                Toast.makeText(activity, "Successfully registered bus", Toast.LENGTH_SHORT).show();
                // LoginActivity itself is not finished by this callback.
                Intent intent = new Intent(activity, LoginTagActivity.class);
                activity.startActivity(intent);
                if(activity.progressDialog.isShowing() && !activity.isDestroyed())
                    activity.progressDialog.dismiss();
            } else
            {
                MediaCache.logError(activity.getResources().getStringArray(R.array.errorNames)[1],
                        new StringBuilder("server error: - LogInBus: ")
                        .append(apiresponse.body().getResult().getDescription()).toString());
                // Example: a description of "Bus not found" produces "Failed to register bus (Bus
                // not found) - Try Again".
                String s = new StringBuilder("Failed to register bus (")
                        .append(apiresponse.body().getResult().getDescription()).append(") - Try Again")
                        .toString();
                int i = LoginActivity.defaultIndex;
                activity.showError(s);
                if(activity.progressDialog.isShowing() && !activity.isDestroyed())
                    activity.progressDialog.dismiss();
            }
        } else
        {
            // A non-200 code, for example 500, is logged with that number but shown to the driver
            // with the same connection message that onFailure uses.
            String s = activity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseCode(new StringBuilder("response code: - LogInBus: "), apiresponse.code(), s);
            int i = LoginActivity.defaultIndex;
            activity.showError("Failed to register bus check your internet connection and try again");
            if(activity.progressDialog.isShowing() && !activity.isDestroyed())
                activity.progressDialog.dismiss();
        }
    }
}
