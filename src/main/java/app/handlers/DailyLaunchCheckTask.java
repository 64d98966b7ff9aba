package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import pelritro.busminderdriver.Activity_Classes.LateSlipPrintActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Compares the calendar date of the stored last run timestamp with today's. When they differ,
 * the timestamp is reset and the activity ends the trip; otherwise the check is repeated
 * a minute later.
 */
public final class DailyLaunchCheckTask implements Runnable
{
	public final LateSlipPrintActivity activity;

    public DailyLaunchCheckTask(LateSlipPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        SharedPreferences preferences = activity.getSharedPreferences("LateSlipLaunch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        long lastRun = preferences.getLong("LastRunTimestamp", -1);
        // The full calendar date is compared, so only a run on the same date counts as the same
        // day. A missing timestamp reads as -1, just before the epoch, and never matches today.
        if (Integer.parseInt(dayFormat.format(new Date(lastRun))) != Integer.parseInt(dayFormat.format(new Date(System.currentTimeMillis())))) {
            // The timestamp is reset before the trip ends, so the next launch starts without one.
            editor.putLong("LastRunTimestamp", -1);
            editor.apply();
            LateSlipPrintActivity printActivity = activity;
            int defaultIndex = LateSlipPrintActivity.DEFAULT_INDEX;
            printActivity.endTripAndExit();
        } else {
            // On the same day the check runs again after 60000 ms, which is one minute.
            activity.timeoutHandler.postDelayed(activity.dailyLaunchCheck, 60000);
        }
    }
}
