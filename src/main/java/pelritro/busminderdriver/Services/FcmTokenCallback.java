/*
 * Handles the server's reply to a push-token upload: a 200 response whose result reports success
 * sets FCMTokenSuccess to true in the given preferences, a flag PelritroFCM resets to false each
 * time it stores a new token.
 */
package pelritro.busminderdriver.Services;

import android.content.SharedPreferences;

import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusGcmIdResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public final class FcmTokenCallback implements Callback<UpdateBusGcmIdResponse> {
    public final SharedPreferences preferences;

    public FcmTokenCallback(SharedPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Override
    public final void onResponse(Call<UpdateBusGcmIdResponse> call, Response<UpdateBusGcmIdResponse> apiResponse) {
        // A non-200 code, an unsuccessful result or a network failure leaves the flag as it was;
        // commit writes it synchronously.
        if (apiResponse.code() == 200){
            UpdateBusGcmIdResponse updateBusGcmIdResponse = apiResponse.body();
            if (updateBusGcmIdResponse.getResult().getSuccess()){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("FCMTokenSuccess",true);
                editor.commit();
            }
        }
    }

    @Override
    public final void onFailure(Call<UpdateBusGcmIdResponse> call, Throwable throwable) {

    }
}
