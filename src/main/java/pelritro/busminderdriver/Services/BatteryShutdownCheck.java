package pelritro.busminderdriver.Services;

import pelritro.busminderdriver.Globals;

/**
 * Rechecks after the warning delay and powers off when still below the shutdown level and not
 * charging.
 */
public final class BatteryShutdownCheck implements Runnable {
    final KeepAliveLooper looper;


    public BatteryShutdownCheck(KeepAliveLooper looper) {
        this.looper = looper;
    }


    /**
     * Uses the level and charging flag stored by the last keepalive pass, not a fresh reading.
     */
    public final void run() {

        // Get the battery shutdown level from the bus status response if possible
        // Power off if lower!

        if (Globals.busStatusResponse == null) {

            // Without a bus status response, use the level from the login response
            if (!looper.service.charging && looper.service.batteryLevel < Globals.logInBusResponse.getBusStatusData().getBatteryShutdown()) {
                looper.service.powerOffDevice();
            }
        } else {

            if (!looper.service.charging && looper.service.batteryLevel < Globals.busStatusResponse.getBatteryShutdown()) {
                looper.service.powerOffDevice();
            }

        }
    }
}
