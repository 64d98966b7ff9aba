package app.handlers;

import pelritro.busminderdriver.Activity_Classes.SplashActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.LogVersionNumberResponse;

import com.pelritro.driver.R;

import app.autostart.MediaCache;

public final class LogVersionCallback implements h8.d_2<LogVersionNumberResponse> {

    private final SplashActivity activity;

    public LogVersionCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void d(Throwable throwable) {
        String errorMessage;
        throwable.getLocalizedMessage();
        String errorName = activity.getResources().getStringArray(R.array.errorNames)[0];
        StringBuilder messageBuilder = new StringBuilder("connection error  - LogVersionNumber: ");
        errorMessage = messageBuilder.append(throwable.getMessage()).toString();
        MediaCache.logError(errorName, errorMessage);
    }

    @Override
    public final void e(h8.a0_2 response) {
        String errorMessage;
        if (response.a.l == 200) {
            if (!((LogVersionNumberResponse)response.b).getResult().getSuccess()) {
                ((LogVersionNumberResponse)response.b).getResult().getDescription();
                String errorName = activity.getResources().getStringArray(R.array.errorNames)[1];
                StringBuilder messageBuilder = new StringBuilder("server error: - LogVersionNumber: ");
                errorMessage = messageBuilder.append(((LogVersionNumberResponse) response.b).getResult().getDescription()).toString();
                MediaCache.logError(errorName, errorMessage);
            }
        } else {
            String errorName = activity.getResources().getStringArray(R.array.errorNames)[0];
            StringBuilder messageBuilder = new StringBuilder("response code: - LogVersionNumber: ");
            errorMessage = messageBuilder.append(response.a.l).toString();
            MediaCache.logError(errorName, errorMessage);
        }
    }
}
