/*
 * Holds the shared state for periodic energy statistics. This is the Handler on which the writer
 * is posted every pollMs, plus the last location snapshot and time used to derive speed, and the
 * acceleration filter read on each run.
 */
package app.autostart;

import android.content.Context;
import android.os.Handler;

import app.location2.LinearAccelerationFilter;

public final class EnergyMonitor {
	public long lastTime;
	public Handler handler;
	public int intervalMs;
	public LocationInfo lastSnapshot;
	public int pollMs;
	public LinearAccelerationFilter stats;
	public EnergyStatsWriter writer;
	public boolean running;
	public Context context;

	public EnergyMonitor(Context context) {
		this.context = context;
		lastTime = System.currentTimeMillis();
		intervalMs = 60000;
		pollMs = 1000;
		// A Handler built with no arguments uses the looper of the constructing thread, so the
		// writer's posts run on that thread.
		handler = new Handler();
		stats = new LinearAccelerationFilter();
	}

	public final void stop() {
		handler.removeCallbacks(writer);
		context = null;
	}
}
