package app.boarding;

import android.widget.Toast;

import app.autostart.MediaCache;
import app.util.ViewColorHelper;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;

import com.pelritro.driver.R;

import h8.a0_2;
import h8.d_2;

/**
 * Reports the outcome of a student tag request to the driver. A result that reports success shows
 * nothing at all.
 */
public final class StudentTagCallback implements d_2<StudentTagResponse> {
    public final BoardingAdapter fragment;

    public StudentTagCallback(BoardingAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void d(Throwable e) {
        // Connection failures use the first errorNames label, and the toast shows the exception's
        // localized message.
        String errorLabel = this.fragment.activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logFailure(e, new StringBuilder("connection error  - StudentTagRequest: "), errorLabel);
        Toast.makeText(this.fragment.getContext(), "tag on failed - (" + e.getLocalizedMessage() + ") - Try Again", 0).show();
    }

    @Override
    public final void e(a0_2 apiResponse) {
        // Only 200 leads to reading the body. Any other value is logged as a response code and
        // shown in the toast.
        if (apiResponse.a.l == 200) {
            if (!((StudentTagResponse) apiResponse.b).getResult().getSuccess()) {
                // A 200 whose result reports no success uses the second label and shows the
                // server's description.
                String errorLabel = this.fragment.activity.getResources().getStringArray(R.array.errorNames)[1];
                MediaCache.logError(errorLabel, "server error - StudentTagRequest: " + ((StudentTagResponse) apiResponse.b).getResult().getDescription());
                Toast.makeText(this.fragment.getContext(), "tag on failed - (" + ((StudentTagResponse) apiResponse.b).getResult().getDescription() + ") - Try Again", 0).show();
            }
        } else {
            String errorLabel = this.fragment.activity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseCode(new StringBuilder("response code  - StudentTagRequest: : "), apiResponse.a.l, errorLabel);
            Toast.makeText(this.fragment.getContext(), "tag on failed - (" + apiResponse.a.l + ") - Try Again", 0).show();
        }
    }
}
