package pelritro.busminderdriver.Activity_Classes;

import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.pelritro.driver.R;

import app.autostart.MediaCache;
import colors.ViewColorHelper;


/**
 * A student tag submission that fails, by connection, status code or a reply that reports no
 * success, is logged under errorNames as the other tag callbacks log theirs. A success is ignored.
 */
public class StudentTagCallback implements Callback<StudentTagResponse> {
    @Override
    public void onFailure(Call<StudentTagResponse> call, Throwable throwable) {
        String[] errors = Globals.appContext.getResources().getStringArray(R.array.errorNames);
        ViewColorHelper.logFailure(throwable, new StringBuilder("connection error  - StudentTagRequest: "), errors[0]);
    }

    @Override
    public void onResponse(Call<StudentTagResponse> call, Response<StudentTagResponse> response) {
        if (response.code() == 200 && response.body().getResult().getSuccess()) return;
        String[] errors = Globals.appContext.getResources().getStringArray(R.array.errorNames);
        if (response.code() != 200) {
            ViewColorHelper.logResponseCode(new StringBuilder("response code  - StudentTagRequest: "), response.code(), errors[0]);
        } else {
            MediaCache.logError(errors[1], "server error - StudentTagRequest: " + response.body().getResult().getDescription());
        }
    }
}
