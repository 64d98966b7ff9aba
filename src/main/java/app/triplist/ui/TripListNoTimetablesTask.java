package app.triplist.ui;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;

/**
 * Task to begin a trip with no specified timetable ID.
 */
public final class TripListNoTimetablesTask implements Runnable {

    public final TripListTimetablesCallback callback;

    /**
     * Create the task.
     *
     * @param callback instance
     */
    public TripListNoTimetablesTask(TripListTimetablesCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {

        // Zero stands for no timetable; TripListAutoStartReceiver also tests timeTableId against
        // 0.
        this.callback.activity.timeTableId = 0;
        this.callback.activity.confirmStartTrip(this.callback.trip);
    }
}
