package app.triplist.ui;

import pelritro.busminderdriver.PelriTro_API.Responses.GetTripTimetablesResponse;

import retrofit2.Response;

/**
 * Task to begin a trip with an automatically determined timetable
 * ID.
 */
public final class TripListSingleTimetableTask implements Runnable {

    public final TripListTimetablesCallback callback;
    public final Response<GetTripTimetablesResponse> response;

    /**
     * Create the task.
     *
     * @param callback callback instance
     * @param response API response
     */
    public TripListSingleTimetableTask(TripListTimetablesCallback callback, Response<GetTripTimetablesResponse> response) {

        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        // This task is only posted when the response holds exactly one timetable, so index 0 is
        // that one and the user is not asked to pick.
        this.callback.activity.timeTableId = this.response.body().getTimetables().get(0).getId();
        this.callback.activity.confirmStartTrip(this.callback.trip);
    }
}
