/*
 * Reports the outcome of a version-number log request from the tag login screen without touching
 * the UI. Connection failures and status codes other than 200 are logged under the first error
 * name. A 200 reply with an unsuccessful result is logged under the second name with the server's
 * description. A successful reply is ignored.
 */
package app.handlers;

import app.autostart.MediaCache;
import colors.ViewColorHelper;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.LogVersionNumberResponse;

import com.pelritro.driver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LogVersionNumberCallback implements Callback<LogVersionNumberResponse> {
    public final LoginTagActivity activity;
    public LogVersionNumberCallback(LoginTagActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onFailure(Call<LogVersionNumberResponse> call, Throwable t)
    {
        String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logConnectionError(t, new StringBuilder("connection error  - LogVersionNumber: "), errorName);
    }

    @Override
    public final void onResponse(Call<LogVersionNumberResponse> call, Response<LogVersionNumberResponse> response)
    {
        // Only status 200 is read as a reply body; a 201 or 204, for instance, is logged as a
        // status code.
        if (response.code() == 200) {
            if (!response.body().getResult().getSuccess()) {
                MediaCache.logError(activity.getResources().getStringArray(R.array.errorNames)[1],
                        "server error: - LogVersionNumber: " + response.body().getResult().getDescription());
            }
        } else {
            String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseCode(new StringBuilder("response code: - LogVersionNumber: "), response.code(), errorName);
        }
    }
}
