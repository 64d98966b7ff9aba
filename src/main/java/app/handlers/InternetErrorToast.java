/*
 * Shows a long toast on the owning callback's activity saying the request failed and that the slip
 * will print without the last route. LastTripCallback posts it for non-200 replies.
 */
package app.handlers;

import android.widget.Toast;

public final class InternetErrorToast implements Runnable {
    public final LastTripCallback owner;

    public InternetErrorToast(LastTripCallback owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        Toast.makeText(
                owner.activity,
                "Error occured: Check internet connection\nprinting without last route",
                Toast.LENGTH_LONG).show();
    }
}
