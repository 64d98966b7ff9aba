/*
 * Runs a one-shot watchdog thread that calls the callback's onTimeout() unless the latch is
 * counted down within timeoutMillis; an interrupt is treated the same as a timeout.
 */
package beacon;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PingTimeout extends Thread {

	/**
	 * Weak, so a pending watchdog does not keep the callback alive; if it has been collected, no
	 * timeout fires.
	 */
	public final WeakReference<PingCallback> callback;
    public final long timeoutMillis;
	public final CountDownLatch latch;
	public boolean timedOut;

	public PingTimeout(PingCallback callback, long millis) {
        this.callback = new WeakReference<>(callback);
        timeoutMillis = millis;
        latch = new CountDownLatch(1);
        timedOut = false;
        // Called last so the new thread sees every field already assigned.
        start();
	}
	@Override
	public final void run() {
        try {
			if(!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)){
				PingCallback target = callback.get();
				if (target != null) {
					target.onTimeout();
					timedOut = true;
				}
			}

			return;
		}
        catch (InterruptedException e) {
			// an interrupt is handled like a timeout
		}
        PingCallback target = callback.get();
        if (target != null) {
			target.onTimeout();
			timedOut = true;
		}
	}
}
