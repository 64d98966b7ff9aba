/*
 * Retrofit callback for a tag confirmation request sent from the trip screen. A 200 reply whose
 * result is not a success is split by whether the tag belongs to a driver. A driver tag broadcasts
 * two confirm-driver intents and may record the driver and reveal the end-trip button. Any other
 * tag starts a background lookup and logs a server error. Non-200 replies and connection failures
 * are logged and shown in a short toast. A successful result needs no action here.
 */
package app.handlers;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import pelritro.busminderdriver.Activity_Classes.TagLookupRunnable;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;
import pelritro.busminderdriver.Globals;

import app.autostart.MediaCache;
import colors.ViewColorHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.pelritro.driver.R;

public final class StudentTagCallback implements Callback<StudentTagResponse> {
    public final TripActivity activity;
    /**
     * When true, a driver-tag reply also stores the confirmed driver ID.
     */
    public final boolean driverConfirm;
    public final Handler handler;
    /**
     * Posted to the handler 30 seconds after the end-trip button is revealed.
     */
    public final Runnable retryTask;
    public final String tag;

    public StudentTagCallback(TripActivity activity, boolean driverConfirm, Handler handler, HideTripViewRunnable retryTask, String tag) {
        this.activity = activity;
        this.driverConfirm = driverConfirm;
        this.handler = handler;
        this.retryTask = retryTask;
        this.tag = tag;
    }

    // Called with the server's response
    @Override
    public final void onResponse(Call<StudentTagResponse> call, Response<StudentTagResponse> response) {
        // Only exactly 200 counts; other 2xx codes take the error branch.
        if (response.code() == 200) {
            StudentTagResponse body = response.body();
            if (!body.getResult().getSuccess()) {
                if (body.getDriverTag()) {
                    // Both broadcasts go out for any driver tag, before driverConfirm is checked,
                    // so receivers are told even without confirmation.
                    Intent intNoCard = new Intent("pelritro.busminderdriver.NoCardConfirmDriver");
                    Intent confirmIntent = new Intent("pelritro.busminderdriver.ListConfirmDriver");
                    activity.sendBroadcast(intNoCard);
                    activity.sendBroadcast(confirmIntent);
                    if (driverConfirm) {
                        Globals.confirmedDriverId = body.getDriverId();
                        // The button is revealed only if the activity had hidden it. The retry
                        // task then runs on the given handler 30000 ms later.
                        if (activity.hideEndButton) {
                            activity.endTripButton.setVisibility(View.VISIBLE);
                            handler.postDelayed(retryTask, 30000L);
                        }
                    }
                } else {
                    // The Handler is created on the thread running this callback, which ties it to
                    // that thread's looper.
                    Handler lookupHandler = new Handler();
                    HideTripViewRunnable lookupCallback = new HideTripViewRunnable(activity);
                    // The tag lookup runs on its own thread, away from the callback thread.
                    new Thread(new TagLookupRunnable(activity, tag, lookupHandler, lookupCallback)).start();
                    Resources r = activity.getResources();
                    // Index 1 of the error-name array labels this server error; the HTTP and
                    // connection errors below use index 0.
                    MediaCache.logError(r.getStringArray(R.array.errorNames)[1],
                            "server error: - DriverTagRequest: " + body.getResult().getDescription());
                }

            }
        } else {
            Resources r = activity.getResources();
            ViewColorHelper.logResponseCode(new StringBuilder("response code: - DriverTagRequest: "), response.code(),
                    r.getStringArray(R.array.errorNames)[0]);
            Toast.makeText(activity, "Failed to confirm tag (" + response.code() + ") - Try Again", Toast.LENGTH_SHORT).show();
        }
    }

    // Called when the request fails
    @Override
    public final void onFailure(Call<StudentTagResponse> call, Throwable t) {
        Resources r = activity.getResources();
        // Failures are logged like non-200 replies, under error name index 0, and the toast shows
        // the throwable's localized message.
        ViewColorHelper.logConnectionError(t, new StringBuilder("connection error  - DriverTagRequest: "),
                r.getStringArray(R.array.errorNames)[0]);
        Toast.makeText(activity, "Failed to confirm tag (" + t.getLocalizedMessage() + ") - Try Again", Toast.LENGTH_SHORT).show();
    }
}
