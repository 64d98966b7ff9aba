/*
 * Posts the monitor's writer on its handler after pollMs. This starts the EnergyStatsWriter chain,
 * which then reposts itself.
 */
package app.autostart;

public final class PollScheduler implements Runnable {
	public final EnergyMonitor monitor;

	public PollScheduler(EnergyMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void run() {
		EnergyMonitor monitor = this.monitor;
		monitor.handler.postDelayed(monitor.writer, (long) monitor.pollMs);
	}
}
