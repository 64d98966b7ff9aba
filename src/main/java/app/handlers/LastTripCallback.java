package app.handlers;

import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.GetStudentLastTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;

/**
 * Handles the last-trip reply. A late slip is printed on every outcome, with or without last-route
 * data.
 */
public final class LastTripCallback implements h8.d_2<GetStudentLastTripResponse>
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
    public void d(Throwable error) {
        // On a Throwable the toast goes to the UI thread and the slip prints with null last-trip
        // data.
        activity.runOnUiThread(new LastTripFailureToast(LastTripCallback.this, error));
        LateSlipPrintActivity.sendPrintIntent(activity, trip.getSchool(), studentName, studentNumber, (GetStudentLastTripResponse)null);
    }

    @Override
    public void e(h8.a0_2 response) {
        if (response.a.l == 200) {
            // A reply that reports failure prints with null data, like a transport error.
            if (!((GetStudentLastTripResponse)response.b).getResult().getSuccess()) {
                activity.runOnUiThread(new LastTripErrorToast(LastTripCallback.this, response));
                LateSlipPrintActivity.sendPrintIntent(activity, trip.getSchool(), studentName, studentNumber, (GetStudentLastTripResponse)null);
            } else if (((GetStudentLastTripResponse)response.b).getTripName() != null && ((GetStudentLastTripResponse)response.b).getTripName().trim().length() != 0 && !((GetStudentLastTripResponse)response.b).getTripName().equals("")) {
                LateSlipPrintActivity.sendPrintIntent(activity, trip.getSchool(), studentName, studentNumber, (GetStudentLastTripResponse)response.b);
            } else {
                LateSlipPrintActivity.sendPrintIntent(activity, trip.getSchool(), studentName, studentNumber, new GetStudentLastTripResponse());
            }
        } else {
            // Any value other than 200 prints with null data after the connection toast.
            activity.runOnUiThread(new InternetErrorToast(LastTripCallback.this));
            LateSlipPrintActivity.sendPrintIntent(activity, trip.getSchool(), studentName, studentNumber, (GetStudentLastTripResponse)null);
        }

    }
}
