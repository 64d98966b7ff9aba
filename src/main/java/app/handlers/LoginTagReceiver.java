/*
 * Logs a driver in from a scanned tag while the login screen is resumed. Each tag broadcast closes
 * an open PIN dialog. It then sends the upper-cased tag with the bus position, speed, altitude and
 * bearing. DriverTagLoginCallback receives the reply, along with the activity and the tag.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import retrofit2.Call;
import pelritro.busminderdriver.Activity_Classes.LoginTagActivity;
import pelritro.busminderdriver.PelriTro_API.Requests.DriverTag;
import pelritro.busminderdriver.PelriTro_API.Responses.DriverTagResponse;
import pelritro.busminderdriver.Globals;

public final class LoginTagReceiver extends BroadcastReceiver {

    public final LoginTagActivity activity;

    public LoginTagReceiver(LoginTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while resumed2 is false are dropped and no request is sent.
        if (activity.resumed2) {
            String studentTag = intent.getStringExtra("studentTag").toUpperCase();
            // pinDialog is read without a null check, so it must have been created first.
            if (activity.pinDialog.isShowing() && !activity.isDestroyed()) {
                activity.pinDialog.dismiss();
            }
            // log in directly with the scanned tag and the current bus location
            DriverTag driverTag = new DriverTag(
                    Globals.busLocation.getLatitude(),
                    Globals.busLocation.getLongitude(),
                    System.currentTimeMillis(),
                    studentTag,
                    0,
                    Globals.busLocation.gpsSource,
                    (int) Globals.busLocation.speed,
                    (int) Globals.busLocation.altitude,
                    (int) Globals.busLocation.location.getBearing(),
                    0,
                    0,
                    0
            );

            // enqueue runs the request off the main thread and reports back through the callback.
            Call<DriverTagResponse> driverTagCall = Globals.retrofitManager.CallDriverTag(driverTag);
            driverTagCall.enqueue(new DriverTagLoginCallback(activity, studentTag));
        }
    }
}
