/*
 * Reads the shared bus location on each run and derives speed and distance against the monitor's
 * previous snapshot. It writes these with trip, GPS, acceleration sign and connectivity as one
 * pipe-separated record in a file per day and per bus. Each run ends by posting the monitor's
 * writer again after pollMs. The chain continues until EnergyMonitor.stop removes the pending
 * post.
 */
package app.autostart;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import pelritro.busminderdriver.Globals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

// Appends one line of energy statistics to the daily file and schedules the next run
public final class EnergyStatsWriter implements Runnable {
	public final EnergyMonitor monitor;

	public EnergyStatsWriter(EnergyMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void run() {
		LocationInfo current = Globals.busLocation;
		long now = System.currentTimeMillis();
		int gpsSource = Globals.busLocation.gpsSource;
		double altitude = Globals.busLocation.altitude;
		double fixSpeed = Globals.busLocation.speed;
		EnergyMonitor monitor = this.monitor;

		// Speed since the previous snapshot, in metres per second
		float speed;
		// On the first run there is no snapshot, so speed is 0 and lastTime keeps its constructor
		// value.
		if (monitor.lastSnapshot == null) {
			speed = 0.0F;
		} else {
			long time = System.currentTimeMillis();
			// Speed uses the elapsed milliseconds: 30 m with lastTime at 10.9 s and now at 12.1 s
			// gives 30 / 1.2 = 25 m/s. lastTime only advances on this branch.
			speed = Globals.busLocation.location.distanceTo(monitor.lastSnapshot.location)
					/ ((time - monitor.lastTime) / 1000.0F);
			monitor.lastTime = time;
		}
		double speedValue = speed;

		float acceleration = monitor.stats.linearAcceleration[1];
		// Only the sign of the filter's second linear acceleration component is recorded: -1, 0 or
		// 1.
		int accelerationSign = acceleration < 0.0F ? -1 : acceleration > 0.0F ? 1 : 0;

		LocationInfo previous = monitor.lastSnapshot;
		float distance;
		if (previous == null) {
			// Both branches store the current location as the next snapshot. Only the distance
			// differs, and it is 0 on the first run.
			monitor.lastSnapshot = Globals.busLocation;
			distance = 0.0F;
		} else {
			distance = Globals.busLocation.location.distanceTo(previous.location);
			monitor.lastSnapshot = Globals.busLocation;
		}

		// The bus id comes from the "Login" preferences, or -1 when absent. It appears both in the
		// record and in the file name.
		int busId = monitor.context.getSharedPreferences("Login", 0).getInt("busID", -1);
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) monitor.context.getSystemService("connectivity"))
				.getActiveNetworkInfo();
		// The flag is 1 when an active network is connected or connecting, otherwise 0.
		int connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() ? 1 : 0;

		// The fields, in order: bus id, trip id, run time, a fixed tag, GPS source, latitude,
		// longitude, altitude, fix speed, derived speed, acceleration sign, distance, connectivity
		// flag.
		String line = busId + "|" + Globals.currentTripId + "|" + now + "|46-P-1.0.46|" + gpsSource + "|"
				+ current.getLatitude() + "|" + current.getLongitude() + "|" + altitude + "|" + fixSpeed + "|"
				+ speedValue + "|" + accelerationSign + "|" + distance + "|" + connected;

		// The yyyyMMdd stamp gives one file per calendar day, named Energy_Stats_<date>_<busId>.
		String info = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		String dir;
		// From API 29 the file goes to app-internal storage; on earlier versions it goes to
		// external storage.
		if (Build.VERSION.SDK_INT >= 29) {
			dir = monitor.context.getFilesDir().getPath() + "/data/energy_stats";
		} else {
			dir = Environment.getExternalStorageDirectory().getPath() + "/data/energy_stats";
		}

		String fileName = "Energy_Stats_" + info + "_" + monitor.context.getSharedPreferences("Login", 0).getInt("busID", -1);
		new File(dir).mkdirs();
		File file = new File(dir, fileName);

		try {
			String entry = line + "\n";
			// Append mode keeps the day's earlier lines. The finally block closes the stream even
			// when the write throws. Exceptions are printed and not rethrown, so the repost below
			// still happens.
			FileOutputStream stream = new FileOutputStream(file, true);
			try {
				stream.write(entry.getBytes());
				stream.flush();
			} finally {
				stream.close();
			}
		} catch (FileNotFoundException e) {
			e.getLocalizedMessage();
			e.printStackTrace();
		} catch (IOException e) {
			e.getLocalizedMessage();
			e.printStackTrace();
		}

		// Posting after the write makes the gap between records pollMs plus the time this run
		// takes.
		monitor.handler.postDelayed(monitor.writer, (long) monitor.pollMs);
	}
}
