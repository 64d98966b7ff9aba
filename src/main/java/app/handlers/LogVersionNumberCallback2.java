package app.handlers;

import app.api.ApiResponse;
import app.api.ResponseCallback;
import app.autostart.MediaCache;
import app.helpers.ViewColorHelper;
import pelritro.busminderdriver.Activity_Classes.LoginActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.LogVersionNumberResponse;

import com.pelritro.driver.R;

/**
 * Logs the outcome of the version number report. The user sees nothing and the screen never
 * changes.
 */
public final class LogVersionNumberCallback2
    implements ResponseCallback<LogVersionNumberResponse>
{
    public final LoginActivity activity;

    public LogVersionNumberCallback2(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public final void onFailure(Throwable throwable)
    {
        String s = activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logFailure(throwable, androidx.activity.result.a_2.e("connection error  - LogVersionNumber: "), s);
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse)
    {
        // Non-200 codes are logged with the code under errorNames[0]. A 200 reporting failure is
        // logged with the server's description under errorNames[1].
        if(apiresponse.rawResponse.code == 200)
        {
            // A successful result writes no log entry.
            if(!((LogVersionNumberResponse)apiresponse.body).getResult().getSuccess())
            {
                MediaCache.log(activity.getResources().getStringArray(R.array.errorNames)[1],
                        androidx.activity.result.a_2.e("server error: - LogVersionNumber: ")
                        .append(((LogVersionNumberResponse)apiresponse.body).getResult().getDescription()).toString());
            }
        } else
        {
            String s = activity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseCode(androidx.activity.result.a_2.e("response code: - LogVersionNumber: "), apiresponse.rawResponse.code, s);
        }
    }
}
