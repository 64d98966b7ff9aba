package app.handlers;

import android.content.SharedPreferences;

import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusGcmIdResponse;

/**
 * A Throwable is ignored and leaves FCMTokenSuccess untouched.
 */
public final class FcmTokenCallback implements h8.d_2<UpdateBusGcmIdResponse>
{
    public final SharedPreferences preferences;
    public FcmTokenCallback(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void d(Throwable error) {
    }

    @Override
    public final void e(h8.a0_2 response) {
        // The flag is written only for a 200 result that also reports success. commit writes
        // synchronously.
        if (response.a.l == 200 && ((UpdateBusGcmIdResponse)response.b).getResult().getSuccess()) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FCMTokenSuccess", true);
            editor.commit();
        }
    }
}
