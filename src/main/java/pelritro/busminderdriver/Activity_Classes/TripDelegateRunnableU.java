/*
 * Calls showNotAllocatedWarning on the callback's activity for the callback's student, on
 * whichever thread runs it.
 */
package pelritro.busminderdriver.Activity_Classes;

public final class TripDelegateRunnableU implements Runnable {
    public final TripActivity.ResponseCallback callback;

    public TripDelegateRunnableU(final TripActivity.ResponseCallback delegateRef) {
        callback = delegateRef;
    }

    @Override
    public final void run() {
        callback.activity.showNotAllocatedWarning(callback.student);
    }
}
