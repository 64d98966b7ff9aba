/*
 * Receives the result of the app-version report sent after login. It only logs problems through
 * MediaCache.logError, and a successful report changes nothing. A connection failure or a non-200
 * code uses entry 0 of the errorNames array. A 200 reply whose result reports failure uses entry
 * 1.
 */
package app.handlers;

import pelritro.busminderdriver.Activity_Classes.SplashActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.LogVersionNumberResponse;

import com.pelritro.driver.R;

import app.autostart.MediaCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LogVersionCallback implements Callback<LogVersionNumberResponse> {

    private final SplashActivity activity;

    public LogVersionCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<LogVersionNumberResponse> call, Throwable throwable) {
        String errorMessage;
        throwable.getLocalizedMessage();
        String errorName = activity.getResources().getStringArray(R.array.errorNames)[0];
        StringBuilder messageBuilder = new StringBuilder("connection error  - LogVersionNumber: ");
        // Example: a throwable whose message is "timeout" logs "connection error  -
        // LogVersionNumber: timeout", keeping the two spaces from the prefix.
        errorMessage = messageBuilder.append(throwable.getMessage()).toString();
        MediaCache.logError(errorName, errorMessage);
    }

    @Override
    public final void onResponse(Call<LogVersionNumberResponse> call, Response<LogVersionNumberResponse> response) {
        String errorMessage;
        if (response.code() == 200) {
            // For a 200 code, the body and its result are read without a null check.
            if (!response.body().getResult().getSuccess()) {
                response.body().getResult().getDescription();
                String errorName = activity.getResources().getStringArray(R.array.errorNames)[1];
                StringBuilder messageBuilder = new StringBuilder("server error: - LogVersionNumber: ");
                // The server's own description text follows the fixed prefix, for example "server
                // error: - LogVersionNumber: " plus that description.
                errorMessage = messageBuilder.append(response.body().getResult().getDescription()).toString();
                MediaCache.logError(errorName, errorMessage);
            }
        } else {
            String errorName = activity.getResources().getStringArray(R.array.errorNames)[0];
            StringBuilder messageBuilder = new StringBuilder("response code: - LogVersionNumber: ");
            // Example: a 503 reply logs "response code: - LogVersionNumber: 503".
            errorMessage = messageBuilder.append(response.code()).toString();
            MediaCache.logError(errorName, errorMessage);
        }
    }
}
