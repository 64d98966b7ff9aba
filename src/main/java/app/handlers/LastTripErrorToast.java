/*
 * Shows a long toast with the server's description from a last-trip reply whose result reported
 * failure, adding that the slip prints without the last route. The body is read only when run, so
 * it must be non-null then.
 */
package app.handlers;

import android.widget.Toast;

import pelritro.busminderdriver.PelriTro_API.Responses.GetStudentLastTripResponse;

import retrofit2.Response;

public final class LastTripErrorToast implements Runnable
{
    public final LastTripCallback owner;
    public final Response response;

    public LastTripErrorToast(LastTripCallback owner, Response response) {
        this.owner = owner;
        this.response = response;
    }

    public final void run() {
        Toast.makeText(this.owner.activity, (new StringBuilder("Error occured: "))
                .append(((GetStudentLastTripResponse)this.response.body()).getResult().getDescription())
                .append("\nprinting without last route").toString(), Toast.LENGTH_LONG).show();
    }
}
