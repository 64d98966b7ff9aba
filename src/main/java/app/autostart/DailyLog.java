/*
 * Pruning and the choice of today's file both happen once, in the constructor. Its result is left
 * in currentLogName, and writable is cleared when no file could be made. Files whose deletion
 * fails stay in retainedFiles next to the unexpired ones. That list is then searched for a name
 * whose timestamp falls on today's day and year.
 */
package app.autostart;

import android.os.Environment;

import pelritro.busminderdriver.Globals;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

// Keeps the auto trip start log folder: removes logs older than retentionDays and picks or creates today's log file
public final class DailyLog {
	public String currentLogName;
	public boolean writable = true;
	public int retentionDays = 7;
	public String logDir = Environment.getExternalStorageDirectory().getPath() + "/data/logs/AutoTripStart_Log";
	public ArrayList retainedFiles;

	public DailyLog() {
		ArrayList files = new ArrayList();
		File dir = new File(this.logDir);
		if(!dir.exists()) {
			dir.mkdir();
		} else {
			File[] listed = dir.listFiles();
			if(listed != null) {
				for(File file : listed) {
					boolean expired;
					String name = file.getName();
					long now = System.currentTimeMillis();
					// This is int arithmetic, widened only afterwards: 7 days gives 604,800,000
					// ms, and the product stays within int range only up to 24 days.
					long retentionMs = this.retentionDays * 86400000;

					// File names are creation times in milliseconds; unreadable names count as expired
					try {
						long age = now - Long.parseLong(name);
						// A file is kept when its age is 0 to retentionMs inclusive, and also when
						// its timestamp lies in the future (negative age). An age of 8 days is
						// 691,200,000 ms, which is above 604,800,000, so that file is expired.
						expired = !(age < 0L || age <= retentionMs);
					} catch (NumberFormatException | NullPointerException e) {
						expired = true;
					}

					if(!expired) {
						files.add(file.getName());
					} else {
						String expiredName = file.getName();
						// A file that cannot be deleted stays listed, so it can still be matched
						// as today's log below.
						if(!file.delete()) {
							files.add(expiredName);
						}
					}
				}
			}
		}

		this.retainedFiles = files;
		Calendar today = Calendar.getInstance();
		Calendar fileDay = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());

		// Look for a log file created today
		String todayLog = "NULL";
		// Names that fail to parse get here only when their deletion failed. The first one reached
		// ends the whole search with "NULL", so a new file is made even if today's file comes
		// later in the list.
		for(Iterator iterator = this.retainedFiles.iterator(); iterator.hasNext(); ) {
			String name = (String)iterator.next();

			try {
				fileDay.setTimeInMillis(Long.parseLong(name));
			} catch (NumberFormatException e) {
				todayLog = "NULL";
				break;
			} catch (NullPointerException e) {
				todayLog = "NULL";
				break;
			}

			// Calendar fields 6 and 1 are DAY_OF_YEAR and YEAR, so a match needs the same day of
			// the same year.
			if(today.get(6) == fileDay.get(6)) {
				int todayYear = today.get(1);
				int fileYear = fileDay.get(1);
				if(todayYear == fileYear) {
					todayLog = name;
					break;
				}
			}
		}

		this.currentLogName = todayLog;
		if(this.currentLogName.equals("NULL")) {
			// The new file is named by the current milliseconds, the format that pruning and the
			// day search parse. If a file of that name exists or creation throws, the name becomes
			// "NULL" and writable is cleared.
			String newName = String.valueOf(System.currentTimeMillis());
			(new File(this.logDir)).mkdirs();
			File newFile = new File(this.logDir + "/" + newName);
			String createdName;
			if(!newFile.exists()) {
				String result;
				try {
					newFile.createNewFile();
					result = newName;
				} catch (IOException e) {
					result = "NULL";
				}

				createdName = result;
			} else {
				createdName = "NULL";
			}

			this.currentLogName = createdName;
			if(this.currentLogName.equals("NULL")) {
				Globals.logCustomAction(50, -1, "Was not able to create log file");
				this.writable = false;
			}
		}

	}
}
