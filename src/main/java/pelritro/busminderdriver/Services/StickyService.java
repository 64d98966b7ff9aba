/*
 * Sticky service whose lifecycle callbacks tear down shared global components. onDestroy stops and
 * clears the energy monitor, trip auto-start callbacks, TCP client, location sender and trip
 * region listener, then resets the current trip ID to -1. onTaskRemoved, run when the app's task
 * is removed, interrupts the routing worker, clears its handler, closes the TCP client and clears
 * the location managers.
 */
package pelritro.busminderdriver.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import pelritro.busminderdriver.Globals;

public class StickyService extends Service {


    @Override
    public IBinder onBind(Intent i) {
        return null;
    }


    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills the process.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each global is nulled after it stops, so other code sees it as gone and a second
        // teardown skips it.
        if (Globals.energyMonitor != null) {
            Globals.energyMonitor.stop();
            Globals.energyMonitor = null;
        }
        if (Globals.tripAutoStart != null) {
            Globals.tripAutoStart.mainHandler.removeCallbacks(Globals.tripAutoStart.checkRunnable);
            // Passing null removes every pending callback and message, not only checkRunnable.
            Globals.tripAutoStart.mainHandler.removeCallbacksAndMessages(null);
            Globals.tripAutoStart = null;
        }
        if (Globals.tcpClient != null) {
            Globals.tcpClient.close();
            Globals.tcpClient = null;
        }
        if (Globals.locationSender != null) {
            Globals.locationSender.stop();
            Globals.locationSender = null;
        }
        // The listener can be removed only when both the manager and the listener exist.
        if (Globals.locationManager != null && Globals.tripRegionListener != null) {
            Globals.logCustomAction(50, -1, "Sticky Service Remove tripRegionEndTripListener LocationManagerUpdate!");
            Globals.locationManager.removeUpdates(Globals.tripRegionListener);
            Globals.tripRegionListener = null;
        }
        Globals.currentTripId = -1;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (Globals.routingHelper != null) {
            if (Globals.routingHelper.workerThread != null) Globals.routingHelper.workerThread.interrupt();
            if (Globals.routingHelper.handler != null) Globals.routingHelper.handler.removeCallbacksAndMessages(null);
        }

        // Unlike onDestroy, this path closes the TCP client but leaves the global set.
        if (Globals.tcpClient != null) Globals.tcpClient.close();

        Globals.clearLocationManagers(true);
    }
}
