/*
 * Receives the reply to an end-trip request sent by AutoTagEndTripRunnable and only reports
 * problems; nothing here changes trip state. A connection failure is logged and shown as a toast
 * with the exception's message. A 200 reply with an unsuccessful result, and any other status
 * code, are only logged.
 */
package app.handlers;

import android.widget.Toast;

import app.autostart.MediaCache;
import colors.ViewColorHelper;
import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.EndTripResponse;

import com.pelritro.driver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EndTripCallback implements Callback<EndTripResponse> {

    public final AutomaticTagAllocationActivity activity;

    public EndTripCallback(AutomaticTagAllocationActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onFailure(Call<EndTripResponse> call, Throwable t) {
        String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logConnectionError(t, new StringBuilder("connection error  - EndTrip: "), errorName);
        Toast.makeText(activity, "Failed to end trip (" + t.getLocalizedMessage() + ") - Try Again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call<EndTripResponse> call, Response<EndTripResponse> response) {
        if (response.code() == 200) {
            // A successful 200 reply needs no action, so both 200 cases return here.
            if (!response.body().getResult().getSuccess()) {
                MediaCache.logError(activity.getResources().getStringArray(R.array.errorNames)[1],
                        "server error: - EndTrip: " + response.body().getResult().getDescription());
            }
            return;
        }
        String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logResponseCode(new StringBuilder("response code: - EndTrip: "), response.code(), errorName);
    }

}
