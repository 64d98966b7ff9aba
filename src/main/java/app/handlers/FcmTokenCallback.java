/*
 * Records in the given SharedPreferences that the bus's push-token update was accepted. Only a 200
 * reply whose result reports success sets FCMTokenSuccess to true; failures and other replies
 * leave the flag as it was.
 */
package app.handlers;

import android.content.SharedPreferences;

import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusGcmIdResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FcmTokenCallback implements Callback<UpdateBusGcmIdResponse>
{
    public final SharedPreferences preferences;
    public FcmTokenCallback(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onFailure(Call<UpdateBusGcmIdResponse> call, Throwable error) {
    }

    @Override
    public final void onResponse(Call<UpdateBusGcmIdResponse> call, Response<UpdateBusGcmIdResponse> response) {
        if (response.code() == 200 && response.body().getResult().getSuccess()) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FCMTokenSuccess", true);
            // commit writes to storage synchronously, unlike apply, so the flag is stored before
            // this method returns.
            editor.commit();
        }
    }
}
