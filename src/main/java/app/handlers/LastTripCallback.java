/*
 * Retrofit callback for the student's last-trip lookup that precedes printing a late slip. Every
 * outcome ends in one call to sendPrintIntent with the trip's school and the student's name and
 * number. Failures and error replies pass null after posting a toast to the UI thread. A success
 * with a non-blank trip name passes the body, and a success without one passes an empty
 * GetStudentLastTripResponse.
 */
package app.handlers;

import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.GetStudentLastTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LastTripCallback implements Callback<GetStudentLastTripResponse>
{
    public final LateSlipPrintActivity activity;
    public final Trip trip;
    public final String studentName;
    public final String studentNumber;

    public LastTripCallback(LateSlipPrintActivity activity, Trip trip, String studentName, String studentNumber) {
        this.activity = activity;
        this.trip = trip;
        this.studentName = studentName;
        this.studentNumber = studentNumber;
    }

    @Override
    public void onFailure(Call<GetStudentLastTripResponse> call, Throwable error) {
        // The toast goes through runOnUiThread, so it is shown on the UI thread whichever thread
        // delivers the callback.
        activity.runOnUiThread(new LastTripFailureToast(LastTripCallback.this, error));
        LateSlipPrintActivity.sendPrintIntent(activity, trip.getSchool(), studentName, studentNumber, (GetStudentLastTripResponse)null);
    }

    @Override
    public void onResponse(Call<GetStudentLastTripResponse> call, Response<GetStudentLastTripResponse> response) {
        if (response.code() == 200) {
            if (!response.body().getResult().getSuccess()) {
                activity.runOnUiThread(new LastTripErrorToast(LastTripCallback.this, response));
                LateSlipPrintActivity.sendPrintIntent(activity, trip.getSchool(), studentName, studentNumber, (GetStudentLastTripResponse)null);
            } else if (response.body().getTripName() != null && response.body().getTripName().trim().length() != 0 && !response.body().getTripName().equals("")) {
                LateSlipPrintActivity.sendPrintIntent(activity, trip.getSchool(), studentName, studentNumber, response.body());
            } else {
                // Passing an empty response rather than null separates a successful lookup that
                // found no trip from an error.
                LateSlipPrintActivity.sendPrintIntent(activity, trip.getSchool(), studentName, studentNumber, new GetStudentLastTripResponse());
            }
        } else {
            activity.runOnUiThread(new InternetErrorToast(LastTripCallback.this));
            LateSlipPrintActivity.sendPrintIntent(activity, trip.getSchool(), studentName, studentNumber, (GetStudentLastTripResponse)null);
        }

    }
}
