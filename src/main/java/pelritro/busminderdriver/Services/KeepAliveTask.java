/*
 * Periodic job run on the looper thread: each run reposts itself on loopHandler after
 * loopIntervalMs while the service is not stopped. A run can reboot at night, then reads the last
 * battery broadcast into the service's charging and batteryLevel fields. It arms a seven-minute
 * power-off timer that KeepAliveCallback cancels on a successful reply, then sends the KeepAlive
 * request. When the battery is below the server's threshold and not charging, it either powers off
 * at once or shows a warning and schedules BatteryShutdownCheck.
 */
package pelritro.busminderdriver.Services;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;

import pelritro.busminderdriver.PelriTro_API.Requests.KeepAlive;
import pelritro.busminderdriver.Globals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class KeepAliveTask implements Runnable {
    final KeepAliveLooper looper;
    final Handler checkHandler;
    final Handler loopHandler;
    final Runnable rebootRunnable;
    final Runnable shutdownCheck;

    public KeepAliveTask(KeepAliveLooper looper, Handler loopHandler, Handler checkHandler, RebootRunnable rebootRunnable, BatteryShutdownCheck shutdownCheck) {
        this.looper = looper;
        this.loopHandler = loopHandler;
        this.checkHandler = checkHandler;
        this.rebootRunnable = rebootRunnable;
        this.shutdownCheck = shutdownCheck;
    }

    @Override
    public final void run() {

        // Until a location exists, every run only reschedules itself.
        if (Globals.busLocation == null) {
            // Continue the loop!
            if (!looper.service.stopped) {
                loopHandler.postDelayed(this, looper.service.loopIntervalMs);
            }
            return;
        }

        // Reboot at night once the device has been up for more than six hours
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Reboot window is hours 2 to 5 with more than 21600000 ms (six hours) since boot: at
        // 03:10 after seven hours up it reboots, but at 01:30 it does not.
        if (hour > 1 && hour < 6 && SystemClock.elapsedRealtime() > 21600000) {
            try {
                Globals.logCustomAction(45, -1, "su -c reboot -p, battery level: " + looper.service.batteryLevel);
                Thread.sleep(5000);
                Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot"}).waitFor();
            }
            catch (Exception e) {}
        }

        // A default location skips the battery readings, the request and the low-battery checks;
        // only the rescheduling runs.
        if (!Globals.busLocation.usingDefault) {

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver returns the last sticky battery broadcast without
            // subscribing to later ones.
            Intent batteryStatus = looper.service.registerReceiver(null, ifilter);

            int tempC = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

            // Are we charging / charged?
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = false;
            // A full battery counts as charging, so a full device on power never triggers the
            // low-battery branch.
            if (status == BatteryManager.BATTERY_STATUS_FULL || status == BatteryManager.BATTERY_STATUS_CHARGING) {
                isCharging = true;
            }

            looper.service.charging = isCharging;

            // What is the charge plug?
            int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only USB or AC sets the request's plugged flag to 1; any other plug value sends 0.
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

            // Battery level
            int level;
            int scale;
            // The level is stored and compared without dividing by scale, so it reads as a
            // percentage only when scale is 100.
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            looper.service.batteryLevel = level;
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM hh:mm");

            PowerManager pm = (PowerManager) looper.service.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();

            // Start the time-out for rebooting the phone
            checkHandler.postDelayed(rebootRunnable, 420000);

            // The rebootRunnable just posted powers the device off after 420000 ms (seven minutes)
            // unless a successful reply removes it; removeCallbacks clears every pending post of
            // it.
            KeepAlive keepAlive = new KeepAlive(Globals.busLocation.getLatitude(), Globals.busLocation.getLongitude(), System.currentTimeMillis(), 0,
                    Globals.busLocation.gpsSource, (int) Globals.busLocation.speed, (int) Globals.busLocation.altitude, (int) Globals.busLocation.location.getBearing(),
                    level, (usbCharge || acCharge) ? 1 : 0, looper.service.loopIntervalMs,
                    tempC, voltage, isCharging, chargePlug, 0, "a", 1, 1, Build.MODEL, isScreenOn, Globals.busLocation.toString());

            Globals.retrofitManager.CallKeepAlive(keepAlive).enqueue(new KeepAliveCallback(this));

            // The low-battery rules apply only once a bus status response has supplied the
            // shutdown threshold.
            if ((Globals.busStatusResponse != null) && (level < Globals.busStatusResponse.getBatteryShutdown() && !isCharging)) {
                // Shut down at once only below 10%, not charging and after about 6 min of uptime
                if ((level < 10 && !isCharging && SystemClock.uptimeMillis() > 360000)) {
                    // Example: threshold 15, level 8, not charging, up ten minutes: toast, log,
                    // five-second pause, then power off. At level 12 the else branch warns
                    // instead.
                    looper.service.handler.post(new ShutdownToast(this));
                    Globals.logCustomAction(46, -1, "device less than 10% and not charging - shutdown");

                    try {
                        Thread.sleep(5000);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    looper.service.powerOffDevice();
                }
                else {
                    // BatteryShutdownCheck runs after shutdownRetryMs and reads the service's
                    // charging and level fields as they stand then.
                    looper.service.handler.post(new ShutdownWarningToast(this));
                    checkHandler.postDelayed(shutdownCheck, looper.service.shutdownRetryMs);
                }
            }
        }

        // Continue the loop!
        if (!looper.service.stopped) loopHandler.postDelayed(this, looper.service.loopIntervalMs);
    }
}
