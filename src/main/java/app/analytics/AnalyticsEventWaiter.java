/*
 * Blocks a caller until an "_ae" event arrives or a timeout passes. logAndAwait holds lock while
 * it installs a one-count latch, passes the bundle to analyticsProxy, waits, then clears the
 * latch. onEvent counts that latch down for "_ae" and ignores all events while no latch is set.
 * The lock makes concurrent logAndAwait calls run one after another.
 */
package app.analytics;

import android.os.Bundle;

import d.r_2;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AnalyticsEventWaiter implements AppEventListener, EventLogger {
    final public Object lock = new Object();
    public final r_2 analyticsProxy;
    public final TimeUnit timeUnit;
    public CountDownLatch latch;

    public AnalyticsEventWaiter(r_2 analyticsProxy, TimeUnit timeUnit) {
        this.analyticsProxy = analyticsProxy;
        this.timeUnit = timeUnit;
    }

    @Override
    public void onEvent(String name, Bundle params) {
        // The field is read once, so the null check and countDown act on the same latch even if
        // logAndAwait clears the field in between.
        CountDownLatch latch = this.latch;
        if (latch == null) {
            return;
        }
        if ("_ae".equals(name)) {
            latch.countDown();
        }
    }

    @Override
    public void logAndAwait(Bundle eventParams) {
        synchronized (lock) {
            Objects.toString(eventParams);
            latch = new CountDownLatch(1);
            analyticsProxy.h(eventParams);
            try {
                // Waits at most 500 units of timeUnit. An interrupt ends the wait and the flag is
                // restored.
                latch.await(500, timeUnit);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            latch = null;
        }
    }

}
