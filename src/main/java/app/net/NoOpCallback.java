/*
 * Retrofit callback for any reply type whose success and failure both return at once, leaving the
 * outcome unread.
 */
package app.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * For requests whose reply nobody reads.
 */
public final class NoOpCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
