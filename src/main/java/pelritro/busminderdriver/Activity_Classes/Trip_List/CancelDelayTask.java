/*
 * Sleeps five seconds on the calling thread, then asks the shared Globals.tripAutoStart, if one is
 * set, to restart its checks.
 */
package pelritro.busminderdriver.Activity_Classes.Trip_List;

import pelritro.busminderdriver.Globals;

import app.autostart.TripAutoStart;

public final class CancelDelayTask implements Runnable {

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        TripAutoStart tripAutoStart = Globals.tripAutoStart;
        if (tripAutoStart != null) {
            tripAutoStart.restartChecks();
        }
    }

}
