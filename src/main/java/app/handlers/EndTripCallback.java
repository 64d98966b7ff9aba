package app.handlers;

import android.widget.Toast;

import androidx.activity.result.a_2;

import app.autostart.ErrorReporter;
import app.helpers.CallbackHelper;
import pelritro.busminderdriver.Activity_Classes.AutomaticTagAllocationActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.EndTripResponse;

import com.pelritro.driver.R;

public final class EndTripCallback implements h8.d_2<EndTripResponse> {

    public final AutomaticTagAllocationActivity activity;

    public EndTripCallback(AutomaticTagAllocationActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void d(Throwable t) {
        String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
        CallbackHelper.logConnectionError(t, a_2.e("connection error  - EndTrip: "), errorName);
        Toast.makeText(activity, "Failed to end trip (" + t.getLocalizedMessage() + ") - Try Again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void e(h8.a0_2 response) {
        if (response.a.l == 200) {
            if (!((EndTripResponse) response.b).getResult().getSuccess()) {
                ErrorReporter.report(activity.getResources().getStringArray(R.array.errorNames)[1],
                        "server error: - EndTrip: " + ((EndTripResponse) response.b).getResult().getDescription());
            }
            return;
        }
        String errorName=activity.getResources().getStringArray(R.array.errorNames)[0];
        CallbackHelper.logResponseCode(a_2.e("response code: - EndTrip: "), response.a.l, errorName);
    }

}
