/*
 * Runnable that finishes the given trip activity, so closing it can be posted as a task.
 */
package app.handlers;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

public final class FinishTripRunnable implements Runnable {

    public final TripActivity activity;

    public FinishTripRunnable(TripActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.finish();
    }
}
