/*
 * Runnable whose run does nothing, for places that need a task but no work.
 */
package app.autostart;

public class NoOpRunnable implements Runnable {
    @Override
    public void run() {
        // no-op
    }
}
