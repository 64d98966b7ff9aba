/*
 * Calls showNotAllocatedWarning on the callback's activity for the callback's student, on
 * whichever thread runs it.
 */
package pelritro.busminderdriver.Activity_Classes;

public final class TripDelegateRunnableV implements Runnable {
    public final TripActivity.ResponseCallback callback;

    public TripDelegateRunnableV(final TripActivity.ResponseCallback mCallback) {
        callback = mCallback;
    }

    @Override
    public final void run() {
        callback.activity.showNotAllocatedWarning(callback.student);
    }
}
