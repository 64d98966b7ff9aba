package pelritro.busminderdriver.Services;

import android.content.SharedPreferences;

import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusGcmIdResponse;

import h8.a0_2;
import h8.d_2;

/**
 * Sets FCMTokenSuccess to true only when the value compared here equals 200 and the result reports
 * success. Otherwise the flag keeps the false value written when the token was stored.
 */
public final class FcmTokenCallback implements d_2<UpdateBusGcmIdResponse> {
    public final SharedPreferences preferences;

    public FcmTokenCallback(SharedPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final void e(a0_2 apiResponse) {
        if (apiResponse.a.l == 200){
            UpdateBusGcmIdResponse updateBusGcmIdResponse = (UpdateBusGcmIdResponse) apiResponse.b;
            if (updateBusGcmIdResponse.getResult().getSuccess()){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("FCMTokenSuccess",true);
                editor.commit();
            }
        }
    }

    @Override
    public final void d(Throwable throwable) {

    }
}
