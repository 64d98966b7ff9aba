package pelritro.busminderdriver.Activity_Classes;

import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Both the reply and any failure of a student tag submission are ignored.
 */
public class StudentTagCallback implements Callback<StudentTagResponse> {
    @Override
    public void onFailure(Call<StudentTagResponse> call, Throwable throwable) {

    }

    @Override
    public void onResponse(Call<StudentTagResponse> call, Response<StudentTagResponse> response) {

    }
}
