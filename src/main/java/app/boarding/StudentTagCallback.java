package app.boarding;

import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;

import network.ApiResponse;
import network.ResponseCallback;

/**
 * The tag request's outcome is ignored. Neither success nor failure changes local state.
 */
public final class StudentTagCallback implements ResponseCallback<StudentTagResponse> {
    @Override
    public final void onFailure(Throwable th) {
    }

    @Override
    public final void onResponse(ApiResponse apiResponse) {
    }
}
