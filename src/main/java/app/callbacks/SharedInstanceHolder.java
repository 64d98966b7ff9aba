package app.callbacks;

import pelritro.busminderdriver.PelriTro_API.Responses.LogCustomActionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the reply to a log sent without authorization (TagLogTask). Nothing waits for it, so both
 * outcomes are left as they are.
 */
public final class SharedInstanceHolder implements Callback<LogCustomActionResponse> {
    @Override
    public void onResponse(Call<LogCustomActionResponse> call, Response<LogCustomActionResponse> response) {
    }

    @Override
    public void onFailure(Call<LogCustomActionResponse> call, Throwable t) {
    }
}
