/*
 * Runs on each timer tick to test whether the bus has reached a tracked stop. It measures the
 * great-circle distance from the global bus location to the tracker's location. Once the rounded
 * distance is within thresholdMeters, it speaks the message if the scheduled time is still ahead,
 * then cancels the map fragment's timing-point timer and logs that.
 */
package app.driver.ui;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;

import java.util.TimerTask;

import app.autostart.StopArrivalTracker;
import com.google.maps.android.SphericalUtil;

/**
 * StopProximityTask is a timed task that speaks a message when the bus comes within the
 * threshold distance of the tracked location, then cancels the timer.
 *
 */
public final class StopProximityTask extends TimerTask {
    /**
     * Outer class reference
     */
    public final TtsInitListener.InfoPanel owner;
    public final StopArrivalTracker routeTracker;
    public final int thresholdMeters;
    public final String message;

    public StopProximityTask(
            final TtsInitListener.InfoPanel infoPanel,
            final StopArrivalTracker data,
            final int proximityThreshold,
            final String message
    ) {
        this.owner = infoPanel;
        this.routeTracker = data;
        this.thresholdMeters = proximityThreshold;
        this.message = message;
    }

    @Override
    public void run() {
        final Double busLat = Globals.busLocation.getLatitude();
        final Double busLon = Globals.busLocation.getLongitude();

        final LatLng busLatLng = new LatLng(busLat, busLon);
        final LatLng stopLatLng = new LatLng(this.routeTracker.location.getLatitude(), this.routeTracker.location.getLongitude());

        final double distanceToStop = SphericalUtil.computeDistanceBetween(busLatLng, stopLatLng);

        // The distance is rounded first: with a 50 metre threshold, 50.4 m rounds to 50 and fires,
        // while 50.6 m rounds to 51 and waits for a later tick.
        if (Math.round(distanceToStop) <= this.thresholdMeters) {
            final long now = System.currentTimeMillis();

            // Arriving after scheduledTime still cancels the timer, but plays nothing and leaves
            // timingPointEnabled unchanged.
            if (now < this.routeTracker.scheduledTime) {
                this.routeTracker.timingPointEnabled = true;

                this.owner.outer.mapFragment.playAudio(this.message, null);
            }

            this.owner.outer.mapFragment.timingPointTimer.cancel();

            Globals.logCustomAction(118, -1, "TTSRoutingListener Timer Cancelled");
        }
    }

}
