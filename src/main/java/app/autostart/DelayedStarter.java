/*
 * Posts a runnable to a Handler bound to the constructing thread's Looper.
 */
package app.autostart;

import android.os.Handler;

public class DelayedStarter {
    public DelayedStarter() {
        new Handler().post(new NoOpRunnable());
    }
}
