/*
 * Retrofit callback for the version-number report sent from LoginActivity; all it does is log.
 * Transport failures and non-200 codes are logged under the connection-error label. A 200 reply
 * whose result is unsuccessful is logged with the server's description under the server-error
 * label. Nothing is shown to the user, and a successful reply needs no action.
 */
package app.handlers;

import app.autostart.MediaCache;
import colors.ViewColorHelper;
import pelritro.busminderdriver.Activity_Classes.LoginActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.LogVersionNumberResponse;

import com.pelritro.driver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LogVersionNumberCallback2
    implements Callback<LogVersionNumberResponse>
{
    public final LoginActivity activity;

    public LogVersionNumberCallback2(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public final void onFailure(Call<LogVersionNumberResponse> call, Throwable throwable)
    {
        String s = activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logFailure(throwable, new StringBuilder("connection error  - LogVersionNumber: "), s);
    }

    @Override
    public final void onResponse(Call<LogVersionNumberResponse> call, Response<LogVersionNumberResponse> apiresponse)
    {
        if(apiresponse.code() == 200)
        {
            if(!apiresponse.body().getResult().getSuccess())
            {
                MediaCache.logError(activity.getResources().getStringArray(R.array.errorNames)[1],
                        new StringBuilder("server error: - LogVersionNumber: ")
                        .append(apiresponse.body().getResult().getDescription()).toString());
            }
        } else
        {
            // The numeric code is logged after the prefix, so a 404 reply is recorded as "response
            // code: - LogVersionNumber: " followed by 404.
            String s = activity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseCode(new StringBuilder("response code: - LogVersionNumber: "), apiresponse.code(), s);
        }
    }
}
