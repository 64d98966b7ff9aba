/*
 * Foreground service that holds the state shared by the keep-alive classes: intervals, battery
 * readings, the stopped flag and the bus-status guard. onCreate posts an ongoing notification,
 * calls startForeground and starts the thread that runs KeepAliveLooper. The main-looper handler
 * lets that worker thread show toasts on the UI thread. powerOffDevice is the single power-off
 * path used by the timers and the low-battery checks.
 */
package pelritro.busminderdriver.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import androidx.core.app.NotificationCompat;

public class KeepAliveService extends Service {

    public Handler handler;
    /**
     * Five minutes, 300000 ms, between keep-alive runs; the value is also sent in each request.
     */
    public int loopIntervalMs = 1000 * 60 * 5;
    /**
     * Delay of 300000 ms before BatteryShutdownCheck checks the battery again after a warning.
     */
    public int shutdownRetryMs = 1000 * 60 * 5;

    /**
     * KeepAliveTask reads this flag before rescheduling, so after onDestroy the loop stops posting
     * new runs.
     */
    public boolean stopped = false;
    public boolean charging;
    /**
     * Stays -1 until KeepAliveTask first reads the battery broadcast.
     */
    public int batteryLevel = -1;
    public boolean busStatusRequested = false;

    // Powers the device off
    public void powerOffDevice() {
        // Runs the power-off command as root after logging and a five-second pause; it blocks the
        // calling thread, and any failure, such as no root access, is swallowed.
        String[] cmd = {"su", "-c", "reboot -p"};

        try {
            String logMsg = "su -c reboot -p, battery level: ";
            logMsg += batteryLevel;

            Globals.logCustomAction(44, -1, logMsg);
            Thread.sleep(5000);
            Runtime.getRuntime().exec(cmd).waitFor();
        }
        catch (Exception e) {}
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper so the toast runnables posted from the worker thread run on the
        // UI thread.
        handler = new Handler(getMainLooper());

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM hh:mm");
        String timeStamp = df.format(c.getTime());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notify_101");
        builder.setContentTitle("RideWatch");
        builder.setContentText("Start -" + timeStamp);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setOngoing(true);
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs an existing channel; the channel ID here matches the
        // one given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notify_101", "RideWatch", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        startForeground(101, notification);

        Thread t = new Thread(new KeepAliveLooper(this));
        t.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass default result is used here, unlike the START_STICKY returned by the
        // other services in this package.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
