/*
 * Handles the server's reply to the token upload and marks FCMTokenSuccess true in the shared
 * preferences only when the result reports success.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.SharedPreferences;

import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusGcmIdResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateBusGcmIdCallback implements Callback<UpdateBusGcmIdResponse> {
    /**
     * The preferences
     */
    public final SharedPreferences preferences;

    public UpdateBusGcmIdCallback(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * On a network failure the flag keeps the false value written before the request.
     */
    @Override
    public final void onFailure(Call<UpdateBusGcmIdResponse> call, Throwable e) {

    }

    @Override
    public final void onResponse(Call<UpdateBusGcmIdResponse> call, Response<UpdateBusGcmIdResponse> response) {
        // Any status other than 200 also leaves the flag false.
        if (response.code() == 200) {
            final UpdateBusGcmIdResponse result = response.body();

            if (result.getResult().getSuccess()) {
                final SharedPreferences.Editor editor = preferences.edit();

                editor.putBoolean("FCMTokenSuccess", true);
                // Written synchronously, so the success flag is saved as soon as this returns.
                editor.commit();
            }
        }
    }
}
