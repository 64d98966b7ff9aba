/*
 * Retrofit callback for one stop's departure update, and it only reports problems. On a 200 reply
 * whose result is not a success, it logs a server error under the second errorNames entry with the
 * server's description. Other codes and transport failures go through ViewColorHelper under the
 * first entry.
 */
package app.autostart;

import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusTripStopResponse;

import com.pelritro.driver.R;

import colors.ViewColorHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StopDepartureCallback implements Callback<UpdateBusTripStopResponse> {
    /**
     * Unlike StopArrivalCallback, this class never writes back to the session. It only uses
     * session.tripActivity to look up resources.
     */
    public final StopArrivalTracker session;

    /**
     * Creates a callback that reports departure-update problems for one session.
     */
    public StopDepartureCallback(StopArrivalTracker session) {
        this.session = session;
    }

    /**
     * Reports a server error or an unexpected response code for the departure
     * update.
     */
    @Override
    public final void onResponse(Call<UpdateBusTripStopResponse> call, Response<UpdateBusTripStopResponse> response) {
        if (response.code() == 200) {
            // Every report needs tripActivity's resources, so when tripActivity is null, problems
            // pass silently.
            if (!response.body().getResult().getSuccess() && session.tripActivity != null) {
                MediaCache.logError(
                        session.tripActivity.getResources().getStringArray(R.array.errorNames)[1],
                        "server error: - UpdateBusTripStopDeparture: " + response.body().getResult().getDescription());
            }
        } else if (session.tripActivity != null) {
            // The error-name array is looked up only on this error path, not on every response.
            String[] errorNames = session.tripActivity.getResources().getStringArray(R.array.errorNames);
            ViewColorHelper.logResponseError(new StringBuilder("response code: - UpdateBusTripStopDeparture: "),
                    response.code(), errorNames[0]);
        }
    }

    /**
     * Reports a connection failure while logging departure for the current stop.
     */
    @Override
    public final void onFailure(Call<UpdateBusTripStopResponse> call, Throwable t) {
        if (session.tripActivity != null) {
            String errorName = session.tripActivity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logError(t, new StringBuilder("connection error  - UpdateBusTripStopDeparture: "),
                    errorName);
        }
    }
}
