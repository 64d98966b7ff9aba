/*
 * Posted to the main-thread handler when the battery is below the server threshold but above the
 * immediate cutoff.
 */
package pelritro.busminderdriver.Services;

import android.widget.Toast;

public final class ShutdownWarningToast implements Runnable {
    final KeepAliveTask task;


    public ShutdownWarningToast(KeepAliveTask task) {
        this.task = task;
    }


    public final void run() {
        Toast.makeText(task.looper.service.getApplicationContext(), "Device shutting down in 5 min - plug device into power", Toast.LENGTH_SHORT).show();
    }
}
