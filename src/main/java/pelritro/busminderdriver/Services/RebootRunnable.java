/*
 * Power-off timer body that KeepAliveTask arms and a successful KeepAliveCallback removes.
 */
package pelritro.busminderdriver.Services;

public final class RebootRunnable implements Runnable {
    final KeepAliveLooper looper;


    public RebootRunnable(KeepAliveLooper looper) {
        this.looper = looper;
    }


    public final void run() {
        looper.service.powerOffDevice();

    }
}
