package routing;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.autostart.StopArrivalTracker;

/**
 * Routing support made at login from bus setting 68 (the routing data). start() runs its worker
 * thread; StickyService stops it. clearArrival completes a stop arrival that is still waiting for
 * its catchment delay, so ending a trip at a stop does not lose the arrival.
 */
public final class RoutingHelper {
    public final Context context;
    public final String routingData;
    public HandlerThread workerThread;
    public Handler handler;

    public RoutingHelper(Context context, String routingData) {
        this.context = context;
        this.routingData = routingData;
    }

    public void start() {
        workerThread = new HandlerThread("RoutingHelper");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    public void clearArrival(StopArrivalTracker stop, int stopPosition) {
        if (stop.callback != null) {
            stop.callback.onStopArrived(stop, stopPosition);
        }
    }
}
