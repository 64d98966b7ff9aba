/*
 * Stops the activity's media player and resets it to the idle state, so it must be set up again
 * before it can play.
 */
package app.handlers;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

public final class TripTimerStopRunnable implements Runnable {

    public final TripActivity activity;

    public TripTimerStopRunnable(TripActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void run()
    {
        activity.mediaPlayer.stop();
        activity.mediaPlayer.reset();
    }

}
