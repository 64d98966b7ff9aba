package app.driver.ui;

/**
 * Runnable whose run method performs no work when invoked.
 */
public final class NoOpRunnable implements Runnable {
	@Override
	public final void run() {
	}
}
