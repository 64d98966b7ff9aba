/*
 * Retrofit callback that keeps the LogLateReason it was built with; on a response it serializes
 * that object to JSON, nulls included, and discards the string, and on failure it does nothing.
 */
package pelritro.busminderdriver;

import pelritro.busminderdriver.PelriTro_API.Requests.LogLateReason;
import pelritro.busminderdriver.PelriTro_API.Responses.LogCustomActionResponse;

import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LogLateReasonCallback implements Callback<LogCustomActionResponse> {

    public final LogLateReason lateReason;

    public LogLateReasonCallback(LogLateReason customLog){

        lateReason = customLog;

    }

    @Override
    public final void onResponse(Call<LogCustomActionResponse> call, Response<LogCustomActionResponse> response) {

        GsonBuilder gson = new GsonBuilder();

        gson.serializeNulls();

        // The JSON string is neither stored nor sent.
        gson.create().toJson(lateReason);

    }

    @Override
    public final void onFailure(Call<LogCustomActionResponse> call, Throwable error) {
    }

}
