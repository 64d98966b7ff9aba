/*
 * Shows a long toast with the localized message of the throwable from a failed last-trip request,
 * noting that the slip prints without the last route. The owner supplies the activity.
 */
package app.handlers;

import android.widget.Toast;

public final class LastTripFailureToast implements Runnable {
    public final LastTripCallback owner;
    public final Throwable error;

    public LastTripFailureToast(LastTripCallback owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    public final void run() {
        Toast.makeText(owner.activity,
                new StringBuilder("Error occured: ")
                        .append(error.getLocalizedMessage())
                        .append("\n printing without last route").toString()
                , Toast.LENGTH_LONG).show();
    }
}
