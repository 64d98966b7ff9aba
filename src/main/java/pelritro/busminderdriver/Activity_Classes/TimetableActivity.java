/*
 * Displays the trip timetable and some diagnostic status, all taken from global state. onCreate
 * fills an expandable list from the trip schedules in Globals.busStatusResponse, pairing each trip
 * with a formatted start and end string. It then writes the last status type, the refresh time and
 * the auto-trip check into text views. It registers a TimetableFinishReceiver for the StartTrip
 * action, which onDestroy unregisters, and builds a Room route database.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.room.Room;

import app.boarding.TimetableAdapter;
import app.handlers.NoOpItemClickListener;
import app.handlers.TimetableCloseClickListener;
import app.handlers.TimetableFinishReceiver;

import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Database.Route.RouteDatabase;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TimetableActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy, whose null check covers a create that
     * ended before registration.
     */
    public TimetableFinishReceiver statusReceiver;
    public TextView lastBusStatusTypeView;
    public TextView lastBusStatusTimeView;
    public TextView lastAutoTripCheckView;
    public TextView autoDebugView;
    public ExpandableListView expandableListView;
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_2);

        lastBusStatusTypeView = (TextView) findViewById(R.id.txtViewLastBusStatusType2);
        lastBusStatusTimeView = (TextView) findViewById(R.id.txtViewLastBusStatusTime2);
        lastAutoTripCheckView = (TextView) findViewById(R.id.txtViewLastAutoTripCheck);
        autoDebugView= findViewById(R.id.txtViewAutoDebug);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Grabbing route data...");
        progressDialog.setCancelable(false);

        Button btnCloseActivity = (Button) findViewById(R.id.btnTimetableExpBack);
        btnCloseActivity.setOnClickListener(new TimetableCloseClickListener(this));

        expandableListView = findViewById(R.id.expanListViewTimetableExp);

        ArrayList<TripSchedule> ts = new ArrayList<>();

        final ArrayList<String> stringDate = new ArrayList<>();
        // Minute precision on a 24-hour clock; the auto-trip check below uses a second-precision
        // variant of the same pattern.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // One Calendar is reused for both times of every trip, since each setTimeInMillis
        // overwrites the previous value before it is formatted.
        Calendar dateTime = Calendar.getInstance();

        //Timetable from the last bus status response
        if (Globals.busStatusResponse != null) {
            if (Globals.busStatusResponse.getTripSchedules() != null) {
                for (TripSchedule trip : Globals.busStatusResponse.getTripSchedules()) {
                    ts.add(trip);
                    // Times are epoch milliseconds. The start string ends with a newline, so each
                    // list entry shows Start and End on two lines.
                    dateTime.setTimeInMillis(trip.getFirstStopTime());
                    String start = "Start: " + sdf.format(dateTime.getTime()) + "\n";
                    dateTime.setTimeInMillis(trip.getLastStopTime());
                    stringDate.add(start + "End: " + sdf.format(dateTime.getTime()));
                }
            }

            // ts and stringDate are filled in the same loop, so index i of each describes the same
            // trip. With no schedules both lists are empty, and the adapter is still set.
            final TimetableAdapter timetableAdapter = new TimetableAdapter(this, this, ts, stringDate);
            expandableListView.setAdapter(timetableAdapter);

            expandableListView.setOnItemClickListener(new NoOpItemClickListener());
        }

        //Last bus status update sent
        lastBusStatusTypeView.setText("Last Bus Status Type: " + Globals.loginStatus);
        lastBusStatusTimeView.setText("Last Bus Status Time: " + Globals.lastRefreshTime);

        if (Globals.tripAutoStart != null) {
            // A lastCheckTime of -1 means no check has run yet. The debug line is written only
            // when a real check time exists.
            if (Globals.tripAutoStart.lastCheckTime == -1) {
                lastAutoTripCheckView.setText("Last Auto Trip Check: Not run yet");
            } else {
                final SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                Calendar dateTime2 = Calendar.getInstance();
                dateTime2.setTimeInMillis(Globals.tripAutoStart.lastCheckTime);
                lastAutoTripCheckView.setText("Last Auto Trip Check: " + sdf2.format(dateTime2.getTime()));
                autoDebugView.setText("Auto Debug: "+Globals.tripAutoStart.lastStatus);
            }
        } else {
            lastAutoTripCheckView.setText("Last Auto Trip Check: Not run yet");
        }


        // Only broadcasts with the StartTrip action reach statusReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("pelritro.busminderdriver.StartTrip");

        statusReceiver = new TimetableFinishReceiver(this);
        registerReceiver(statusReceiver, filter);

        //Setup Route DB
        RouteDatabase routeDb = Room.databaseBuilder(this, RouteDatabase.class, "db_route").build();
    }

    @Override
    public final void onDestroy() {
        // The receiver is unregistered before super.onDestroy so it cannot fire into a destroyed
        // activity.
        if(statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
        super.onDestroy();
    }
}
