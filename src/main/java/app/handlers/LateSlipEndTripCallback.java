/*
 * Retrofit callback for ending a trip from the late-slip print screen. It only reports outcomes: a
 * connection failure is logged and shown in a short retry toast, and a 200 reply whose result
 * reports failure is logged as a server error. Any other code is logged with its number. Unlike
 * EndTripCallback2, it resets no trip state.
 */
package app.handlers;

import android.content.Context;
import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.EndTripResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import app.autostart.MediaCache;
import colors.ViewColorHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LateSlipEndTripCallback implements Callback<EndTripResponse>
{
    public final LateSlipPrintActivity activity;
    public LateSlipEndTripCallback(LateSlipPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<EndTripResponse> call, Throwable error) {
        // Index 0 of errorNames labels connection and response-code errors, and index 1 labels
        // server errors, the same as in EndTripCallback2.
        String errorName = activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logException(error, new StringBuilder("connection error  - EndTrip: "), errorName);
        Toast.makeText(activity, (new StringBuilder("Failed to end trip (")).append(error.getLocalizedMessage()).append(") - Try Again").toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call<EndTripResponse> call, Response<EndTripResponse> response) {
        if (response.code() == 200) {
            // A 200 reply with success true logs nothing and leaves all state as it was.
            if (!response.body().getResult().getSuccess()) {
                MediaCache.logError(activity.getResources().getStringArray(R.array.errorNames)[1], (new StringBuilder("server error: - EndTrip: ")).append(response.body().getResult().getDescription()).toString());
            }

            Context context = Globals.appContext;
        } else {
            String errorName = activity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseCode(new StringBuilder("response code: - EndTrip: "), response.code(), errorName);
        }
    }
}
