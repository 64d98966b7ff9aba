/*
 * Runs on the background thread started by KeepAliveService. It makes that thread a looper thread
 * and creates both handlers on it. It then posts the first KeepAliveTask, which keeps rescheduling
 * itself on that loop.
 */
package pelritro.busminderdriver.Services;

import android.os.Handler;
import android.os.Looper;

public final class KeepAliveLooper implements Runnable {
    public final KeepAliveService service;


    public KeepAliveLooper(KeepAliveService service) {
        this.service = service;
    }


    public final void run() {
        // prepare must come before the handlers, since a Handler created without a looper binds to
        // the current thread's looper.
        Looper.prepare();

        Handler loopHandler = new Handler();
        Handler checkHandler = new Handler();

        // Run the keepalive task periodically
        loopHandler.post(new KeepAliveTask(this, loopHandler, checkHandler, new RebootRunnable(this), new BatteryShutdownCheck(this)));


        Looper.loop();
    }

}
