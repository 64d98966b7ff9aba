/*
 * Retrofit callback for the request that tags a student as boarded, tied to the
 * StudentListAdapter4 that sent it. A network failure or a non-200 reply shows TripActivity's
 * not-allocated warning for the student on the UI thread, logs under the first errorNames entry
 * and shows a toast. A 200 reply whose result reports no success posts TripActivityRunnable and
 * logs under the second entry instead. On success, the only effect is closing the adapter's popup
 * when images are shown and the popup is open.
 */
package app.boarding;

import android.widget.Toast;

import app.autostart.MediaCache;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;

import com.pelritro.driver.R;

import colors.ViewColorHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final public class StudentTagCallback2 implements Callback<StudentTagResponse> {
    public final StudentListAdapter4 controller;
    public final Student student;

    public StudentTagCallback2(StudentListAdapter4 studentListAdapter3, Student student) {
        this.controller = studentListAdapter3;
        this.student = student;
    }


    @Override
    public final void onFailure(Call<StudentTagResponse> call, Throwable th) {
        controller.activity.runOnUiThread(new TripRefreshRunnable(this));
        String str = controller.context.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logConnectionError(th, new StringBuilder().append("connection error: - StudentTagRequest"), str);
        // The toast carries the exception's localized message in brackets.
        Toast.makeText(controller.context, "Failed to board student (" + th.getLocalizedMessage() + ") - Try Again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call<StudentTagResponse> call, Response<StudentTagResponse> response) {
        // Only HTTP 200 is read as a reply; code 500, for example, gives "Failed to board student
        // (500) - Try Again".
        if (response.code() == 200) {
            if (!response.body().getResult().getSuccess()) {
                controller.activity.runOnUiThread(new TripActivityRunnable(this));
                String str = controller.context.getResources().getStringArray(R.array.errorNames)[1];
                // The server description follows the tag text with no separator between them.
                MediaCache.logError(str, new StringBuilder().append("server error: - StudentTagRequest").append(response.body().getResult().getDescription()).toString());
                Toast.makeText(controller.context, "Failed to board student (" + response.body().getResult().getDescription() + ") - Try Again", Toast.LENGTH_SHORT).show();
            } else if (controller.showImages && controller.popup != null && controller.popup.isShowing()) {
                controller.popup.dismiss();
            }
        } else {
            controller.activity.runOnUiThread(new TripRefreshTask(this));
            String str = controller.context.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseCode(new StringBuilder().append("response code: - StudentTagRequest"), response.code(), str);
            Toast.makeText(controller.context, "Failed to board student (" + response.code() + ") - Try Again", Toast.LENGTH_SHORT).show();
        }
    }

}
