package app.tripinfo;

import app.autostart.StopArrivalTracker;

/**
 * Shows what the stop tracker reports: minutes early or late, the next stop, the next timing
 * point and the one after it. A null stop clears its panel.
 */
public interface InfoSubscriber {
    void showCountdown(int otp);

    void showNextTimingPoint(StopArrivalTracker info);

    void showNextStop(StopArrivalTracker info);

    void showFollowingTimingPoint(StopArrivalTracker info);
}
