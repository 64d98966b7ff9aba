/*
 * Calls showNotAllocatedWarning on the callback's activity for the callback's student, on
 * whichever thread runs it.
 */
package pelritro.busminderdriver.Activity_Classes;

public final class TripDelegateRunnableT implements Runnable {
    public final TripActivity.ResponseCallback callback;

    public TripDelegateRunnableT(final TripActivity.ResponseCallback delegate) {
        callback = delegate;
    }

    @Override
    public final void run() {
        callback.activity.showNotAllocatedWarning(callback.student);
    }
}
