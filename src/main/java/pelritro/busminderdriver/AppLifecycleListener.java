package pelritro.busminderdriver;

import androidx.lifecycle.LifecycleObserver;

/**
 * Observer of the whole app's lifecycle, registered by Globals.onCreate on the process lifecycle.
 */
public final class AppLifecycleListener implements LifecycleObserver {
    public final Globals application;

    public AppLifecycleListener(Globals application) {
        this.application = application;
    }
}
