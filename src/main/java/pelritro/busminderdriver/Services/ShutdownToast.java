/*
 * Posted to the service's main-thread handler so the power-off notice is shown from the UI thread.
 */
package pelritro.busminderdriver.Services;

import android.widget.Toast;

public final class ShutdownToast implements Runnable {
    final KeepAliveTask task;


    public ShutdownToast(KeepAliveTask task) {
        this.task = task;
    }


    public final void run() {
        Toast.makeText(task.looper.service.getApplicationContext(), "Device shutting down", Toast.LENGTH_SHORT).show();
    }
}
