/*
 * Retrofit callback for the end-trip request made from the trip screen. A connection failure is
 * logged and shown in a short toast that invites a retry, and a non-200 reply is only logged; in
 * both cases no state changes. A 200 reply ends the trip locally even when the server reports
 * failure. The matching schedule is stamped as force-ended and socket clients are told. Timers,
 * the Bluetooth service, the TCP client and location sending are stopped, shared trip fields in
 * Globals and the auto-start store are reset, and FinishTripRunnable then runs on the UI thread.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.autostart.MediaCache;
import app.autostart.TripAutoStart;
import colors.ViewColorHelper;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.EndTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.LocationSender;
import pelritro.busminderdriver.Services.BluetoothOnService;
import pelritro.busminderdriver.TcpClient;
import pelritro.busminderdriver.Utilities.BMUtils;

import com.pelritro.driver.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EndTripCallback2 implements Callback<EndTripResponse>
{
    public final TripActivity activity;
    public EndTripCallback2(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<EndTripResponse> call, Throwable error) {
        // Index 0 of errorNames labels connection and response-code problems, and index 1 labels
        // server-reported failures.
        String errorName = activity.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logException(error, new StringBuilder("connection error  - EndTrip: "), errorName);
        Toast.makeText(activity, (new StringBuilder("Failed to end trip (")).append(error.getLocalizedMessage()).append(") - Try Again").toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call<EndTripResponse> call, Response<EndTripResponse> response) {
        if (response.code() == 200) {
            // A body whose success flag is false is only logged; the reset below still runs, so
            // the trip ends locally either way. The body is assumed non-null for any 200 reply.
            if (!response.body().getResult().getSuccess()) {
                MediaCache.logError(activity.getResources().getStringArray(R.array.errorNames)[1], (new StringBuilder("server error: - EndTrip: ")).append(response.body().getResult().getDescription()).toString());
            }

            Context context = Globals.appContext;
            TripActivity.tripStarted = false;
            Globals.finalStop = null;
            GetBusStatusResponse busStatus = Globals.busStatusResponse;
            if (busStatus != null && busStatus.getTripSchedules() != null && Globals.busStatusResponse.getTripSchedules().length > 0) {
                for (int index = 0; index < Globals.busStatusResponse.getTripSchedules().length; ++index) {
                    TripSchedule schedule = Globals.busStatusResponse.getTripSchedules()[index];
                    // The current-schedule check sits inside the loop, so with no current schedule
                    // every entry is scanned and none changes. Otherwise the slot of the first
                    // entry whose timetable id equals activity.timetableId is overwritten with the
                    // current schedule, which is stamped force-ended with the present time. The
                    // loop then stops.
                    if (Globals.currentTripSchedule != null && schedule.getTimetableId() == activity.timetableId) {
                        TripSchedule current = Globals.currentTripSchedule;
                        current.forceEnded = true;
                        current.realEndTime = System.currentTimeMillis();
                        Globals.busStatusResponse.getTripSchedules()[index] = Globals.currentTripSchedule;
                        Globals.currentTripSchedule = null;
                        break;
                    }
                }
            }

            // Every client of the trip socket server is sent the literal EndTrip JSON message.
            Globals.tripSocketServer.broadcast("{\"Method\":\"EndTrip\"}");
            TripActivity.endTripPending = false;
            Globals.tripPhase = 0;
            // Passing null as the token removes every pending callback and message on the
            // trip-length handler, not just one.
            Handler handler = activity.tripLengthHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            // An explicit intent naming the service class is what stopService needs to stop the
            // Bluetooth service.
            Intent serviceIntent = new Intent(activity.getBaseContext(), BluetoothOnService.class);
            activity.stopService(serviceIntent);
            ArrayList students = Globals.allStudents;
            if (students != null) {
                // Each student's destination is cleared. The cast assumes allStudents holds only
                // Student objects; any other element would throw ClassCastException inside the
                // loop.
                for (Student student : (ArrayList<Student>) students) {
                    student.setDestination(null, activity);
                }
            }

            // The timetable id is set to -1 here, as currentTripId is below, after the loop above
            // has already used the activity's timetable id.
            Globals.currentTimetableId = -1;
            TcpClient tcpClient = Globals.tcpClient;
            if (tcpClient != null) {
                tcpClient.close();
            }

            LocationSender locationSender = Globals.locationSender;
            if (locationSender != null) {
                locationSender.stop();
            }

            // Driver, passenger count, trip, region and diversion state return to their starting
            // values, and the map zoom goes back to BMUtils.DEFAULT_ZOOM_LEVEL.
            Globals.confirmedDriverId = 0;
            Globals.onBoardCount = 0;
            Globals.currentTripId = -1;
            Globals.isRegionEntered = false;
            Globals.activeDiversions.clear();
            Globals.defaultZoomLevel = BMUtils.DEFAULT_ZOOM_LEVEL;
            // With no bus status left there is nothing to reset, so the setters below are skipped.
            if (Globals.busStatusResponse != null) {
                Globals.busStatusResponse.setTripId(0);
                Globals.busStatusResponse.setTripName("");
            }
            // Auto-start state is reset only when a tripAutoStart exists.
            if (Globals.tripAutoStart != null && Globals.busStatusResponse != null) {
                // With tripFlagged set, the store's current schedule is marked skipped before it
                // is cleared below.
                if (activity.tripFlagged) {
                    TripSchedule skipped = Globals.tripAutoStart.currentSchedule;
                    if (skipped != null) {
                        skipped.setSkipped(true);
                    }

                    Globals.logCustomAction(50, -1, "ENDTRIP CLEAN - Skipping...");
                }

                Globals.tripAutoStart.restartChecks();
                TripAutoStart autoStart = Globals.tripAutoStart;
                autoStart.manualOverride = false;
                // The schedule is read before it is set to null below, so the type check sees the
                // schedule the store held for this trip; only trip types 12, 15 and 16 get
                // didAutoEnd set.
                TripSchedule currentSchedule = autoStart.currentSchedule;
                if (currentSchedule != null && (currentSchedule.getTripTypeId() == 12 || currentSchedule.getTripTypeId() == 15 || currentSchedule.getTripTypeId() == 16)) {
                    currentSchedule.setDidAutoEnd(true);
                    Globals.logCustomAction(50, -1, "ENDTRIP CLEAN - current schedule not null and type is 12 / 15 / 16...");
                }

                TripAutoStart store = Globals.tripAutoStart;
                store.currentSchedule = null;
                store.tripStartPending = false;
                Globals.logCustomAction(50, -1, "ENDTRIP CLEAN - Finished... ");
            }

            // This runs last, after all shared state has been reset, so the finishing screen sees
            // cleared trip fields.
            activity.runOnUiThread(new FinishTripRunnable(activity));
        } else {
            // For a non-200 code no trip state changes; only the code is logged, under the first
            // error name.
            String errorName = activity.getResources().getStringArray(R.array.errorNames)[0];
            ViewColorHelper.logResponseCode(new StringBuilder("response code: - EndTrip: "), response.code(), errorName);
        }
    }
}
