package app.autostart;

import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusTripStopResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import colors.ViewColorHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the server reply to an arrival update for one stop session. Failures are reported only
 * while the session has a trip activity attached; otherwise they pass silently.
 */
public final class StopArrivalCallback implements Callback<UpdateBusTripStopResponse> {
    public final StopArrivalTracker session;

    /**
     * Creates a new callback bound to a single stop session.
     */
    public StopArrivalCallback(StopArrivalTracker session) {
        this.session = session;
    }

    /**
     * Handles the arrival response by storing the run trip stop time id on
     * success or reporting the server error, then logs the arrival.
     */
    @Override
    public final void onResponse(Call<UpdateBusTripStopResponse> call, Response<UpdateBusTripStopResponse> response) {
        if (response.code() == 200) {
            if (response.body().getResult().getSuccess()) {
                // On success, the run trip stop time id from the reply is kept as the session's
                // runTripStopTimeId.
                session.runTripStopTimeId = response.body().getRunTripStopTimeId();
            } else if (session.tripActivity != null) {
                MediaCache.logError(
                        session.tripActivity.getResources().getStringArray(R.array.errorNames)[1],
                        "server error: - UpdateBusTripStopArrival: " + response.body().getResult().getDescription());
            }
            // Every 200 reply logs the arrival, even one where the server reported failure.
            // Non-200 replies are not logged here.
            Globals.logCustomAction(31, session.stopId, "bus arrived at " + session.stopName);
        } else if (session.tripActivity != null) {
            // errorNames[0] labels status-code and connection problems, and errorNames[1] labels
            // failures the server reports inside a 200 reply.
            String errorName = session.tripActivity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseError(new StringBuilder("response code: - UpdateBusTripStopArrival: "),
                    response.code(), errorName);
        }
    }

    /**
     * Reports a connection failure while notifying the server of the arrival.
     */
    @Override
    public final void onFailure(Call<UpdateBusTripStopResponse> call, Throwable t) {
        if (session.tripActivity != null) {
            String errorName = session.tripActivity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logError(t, new StringBuilder("connection error  - UpdateBusTripStopArrival: "),
                    errorName);
        }
    }
}
