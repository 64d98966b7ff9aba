package pelritro.busminderdriver.Activity_Classes;

import android.content.SharedPreferences;

import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusGcmIdResponse;

/**
 * Sets FCMTokenSuccess to true only when the response is HTTP 200 and the result reports success.
 */
public final class UpdateBusGcmIdCallback implements h8.d_2<UpdateBusGcmIdResponse> {
    /**
     * The preferences
     */
    public final SharedPreferences preferences;

    public UpdateBusGcmIdCallback(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Network failures are ignored, and FCMTokenSuccess stays false.
     */
    @Override
    public final void d(final Throwable e) {

    }

    @Override
    public final void e(final h8.a0_2 response) {
        // Any other status, or a result without success, leaves the flag false.
        if (response.a.l == 200) {
            final UpdateBusGcmIdResponse result = (UpdateBusGcmIdResponse) response.b;

            if (result.getResult().getSuccess()) {
                final SharedPreferences.Editor editor = preferences.edit();

                editor.putBoolean("FCMTokenSuccess", true);
                editor.commit();
            }
        }
    }
}
