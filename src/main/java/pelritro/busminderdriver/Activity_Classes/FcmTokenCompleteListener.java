/*
 * Stores the Firebase Cloud Messaging token from a finished Task in the "Login" preferences with
 * FCMTokenSuccess set to false. It then sends the token to the server along with the bus's
 * coordinates, the current time and a "GPS" source. The UpdateBusGcmIdCallback it enqueues gets
 * the same preferences, so it can set the flag to true once the server confirms.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import pelritro.busminderdriver.PelriTro_API.Requests.UpdateBusGCMId;
import pelritro.busminderdriver.Globals;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FcmTokenCompleteListener implements OnCompleteListener<String> {
    public final SplashActivity activity;

    /**
     * Coordinates are fixed at construction and sent with the token, not read again when the task
     * completes.
     */
    public final double latitude;

    public final double longitude;

    public FcmTokenCompleteListener(final SplashActivity activityRef, final double lat, final double lon) {
        activity = activityRef;
        latitude = lat;
        longitude = lon;
    }

    @Override
    public final void onComplete(final Task<String> task) {
        try {
            // If reading the result or any later step throws, the catch below logs it,
            // and nothing may have been stored or sent.
            final String fcmToken = task.getResult();
            final SharedPreferences loginSettings = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = loginSettings.edit();

            editor.putString("FCMToken", fcmToken);
            // The flag is reset before the request, so a newly stored token counts as reported
            // only after a later successful response.
            editor.putBoolean("FCMTokenSuccess", false);
            // commit writes synchronously, so both values are saved before the network call is
            // queued.
            editor.commit();

            // The timestamp is in milliseconds since the epoch.
            final UpdateBusGCMId param = new UpdateBusGCMId(latitude, longitude, System.currentTimeMillis(), "GPS", fcmToken);

            Globals.retrofitManager.CallUpdateBusGCMId(param).enqueue(new UpdateBusGcmIdCallback(loginSettings));
        } catch (Exception e) {
            Log.e("FcmTokenCompleteListener", "Could not store or report the FCM token", e);
        }

    }
}
