/*
 * Handles the server's answer to a behaviour report. Each outcome shows a toast and then closes
 * the report dialog. The toast reads "Behaviour Reported" on HTTP 200 with a success result;
 * otherwise it is a failure message carrying the exception text, the server's description or the
 * status code. Unlike the absent-status callback, nothing is rolled back on failure.
 */
package ui.studentdetail;

import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.StudentDetail.StudentDetailActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.LogCustomActionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BehaviourReportCallback implements Callback<LogCustomActionResponse> {

    public final StudentDetailActivity activity;

    public BehaviourReportCallback(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<LogCustomActionResponse> call, Throwable throwable) {
        Toast toast = Toast.makeText(this.activity, "Failed to report behaviour (" + throwable.getLocalizedMessage() + ") - Try Again", Toast.LENGTH_SHORT);
        toast.show();
        // The dialog is dismissed only while it is showing and the activity still exists, since
        // the reply can arrive after the screen has gone.
        if (this.activity.confirmDialog.isShowing() && !this.activity.isDestroyed()) {
            this.activity.confirmDialog.dismiss();
        }
    }

    @Override
    public final void onResponse(Call<LogCustomActionResponse> call, Response<LogCustomActionResponse> response) {
        Toast toast;
        if (response.code() == 200) {
            // A 200 reply is expected to carry a body, whose result flag picks the message.
            if (response.body().getResult().getSuccess()) {
                toast = Toast.makeText(this.activity, "Behaviour Reported", Toast.LENGTH_SHORT);
                toast.show();
                if (this.activity.confirmDialog.isShowing() && !this.activity.isDestroyed()) {
                    this.activity.confirmDialog.dismiss();
                }
            } else {
                toast = Toast.makeText(this.activity, "Failed to report behaviour (" + response.body().getResult().getDescription() + ") - Try Again", Toast.LENGTH_SHORT);
                toast.show();
                if (this.activity.confirmDialog.isShowing() && !this.activity.isDestroyed()) {
                    this.activity.confirmDialog.dismiss();
                }
            }
        } else {
            // For example, a 404 reply shows "Failed to report behaviour (404) - Try Again".
            toast = Toast.makeText(this.activity, "Failed to report behaviour (" + response.code() + ") - Try Again", Toast.LENGTH_SHORT);
            toast.show();
            if (this.activity.confirmDialog.isShowing() && !this.activity.isDestroyed()) {
                this.activity.confirmDialog.dismiss();
            }
        }
    }
}
