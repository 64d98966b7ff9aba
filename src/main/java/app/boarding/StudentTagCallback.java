/*
 * Retrofit callback for a student tag request whose response and failure handlers are both empty,
 * so any result or error is discarded.
 */
package app.boarding;

import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StudentTagCallback implements Callback<StudentTagResponse> {
    @Override
    public final void onFailure(Call<StudentTagResponse> call, Throwable th) {
    }

    @Override
    public final void onResponse(Call<StudentTagResponse> call, Response<StudentTagResponse> apiResponse) {
    }
}
