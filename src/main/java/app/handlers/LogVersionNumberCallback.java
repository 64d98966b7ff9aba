package app.handlers;

import androidx.activity.result.a_2;

import app.autostart.ErrorReporter;
import app.helpers.CallbackHelper;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.LogVersionNumberResponse;

import com.pelritro.driver.R;

public final class LogVersionNumberCallback implements h8.d_2<LogVersionNumberResponse> {
    public final LoginTagActivity activity;
    public LogVersionNumberCallback(LoginTagActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void d(Throwable t)
    {
        String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
        CallbackHelper.logConnectionError(t, a_2.e("connection error  - LogVersionNumber: "), errorName);
    }

    @Override
    public final void e(h8.a0_2 response)
    {
        if (response.a.l == 200) {
            if (!((LogVersionNumberResponse) response.b).getResult().getSuccess()) {
                ErrorReporter.report(activity.getResources().getStringArray(R.array.errorNames)[1],
                        "server error: - LogVersionNumber: " + ((LogVersionNumberResponse) response.b).getResult().getDescription());
            }
        } else {
            String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
            CallbackHelper.logResponseCode(a_2.e("response code: - LogVersionNumber: "), response.a.l, errorName);
        }
    }
}
