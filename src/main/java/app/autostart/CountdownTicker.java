/*
 * Shows the time left until a stop's scheduled time as mm:ss, once a second on the countdown
 * dialog's handler. Each run works out minutes and seconds from session.scheduledTime and measures
 * the distance from Globals.busLocation to the stop. While time remains and the bus is within 250
 * m, it reposts countdownView.callback one second later. Otherwise it clears pending callbacks,
 * logs the scheduled and current times, and dismisses the dialog if the session has exited.
 */
package app.autostart;

import android.location.Location;

import pelritro.busminderdriver.Globals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CountdownTicker implements Runnable {
    public final StopArrivalTracker session;
    public final TimingPointDialog countdownView;

    /**
     * Creates a one-second countdown tick tied to one stop session and one
     * countdown dialog wrapper.
     */
    public CountdownTicker(StopArrivalTracker session, TimingPointDialog countdownView) {
        this.session = session;
        this.countdownView = countdownView;
    }

    /**
     * Updates the countdown label, reschedules itself while the scheduled time
     * has not passed and the bus stays within 250 m of the stop, and otherwise
     * logs the finish and dismisses the dialog.
     */
    @Override
    public final void run() {
        // Returning here also skips the repost, so turning the flag off ends the ticking chain.
        if (!Globals.isSpotlightsEnabled) return;

        long millis = System.currentTimeMillis();
        // Integer division truncates. For example, 125,400 ms left gives 125 s, so mins is 2 and
        // secs is 125 - 120 = 5, shown as "02:05".
        int mins = (int) (((session.scheduledTime - millis) / 1000 / 60));
        int secs = (int) (((session.scheduledTime - millis) / 1000) - (mins * 60));

        // Single digits get a leading zero, and 100 minutes or more prints three digits.
        String min = (mins >= 10) ? String.valueOf(mins) : ("0" + mins);
        String sec = (secs >= 10) ? String.valueOf(secs) : ("0" + secs);
        countdownView.timerText.setText(min + ":" + sec);

        // Only latitude and longitude are copied, which is all distanceTo needs; it returns
        // metres, hence the 250 m limit.
        Location here = new Location("current");
        here.setLongitude(Globals.busLocation.getLongitude());
        here.setLatitude(Globals.busLocation.getLatitude());

        // The clock is read again here, so this check can differ by a few milliseconds from the
        // value used for the label.
        if ((session.scheduledTime < System.currentTimeMillis()) || (here.distanceTo(session.location) > 250)) {
            // Removing queued callbacks stops a tick that was already posted from running after
            // the finish.
            countdownView.handler.removeCallbacks(countdownView.callback);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date stopDate = new Date(session.scheduledTime);
            Date currentDate = new Date(System.currentTimeMillis());
            Globals.logCustomAction(33, session.stopId, "timing point finished  - Stop schedule: " +
                    formatter.format(stopDate) + " current time: - " + formatter.format(currentDate));
            // When the session has not exited, the dialog stays open with its last label, and no
            // further ticks are posted.
            if (countdownView.dialog.isShowing() && session.exited && countdownView.dialog != null &&
                    countdownView.dialog.isShowing()) {
                countdownView.handler.removeCallbacks(countdownView.callback);
                countdownView.dialog.dismiss();
            }
        } else {
            countdownView.handler.postDelayed(countdownView.callback, 1000);
        }
    }
}
