/*
 * Finds the earliest trip schedule in the shared Globals.busStatusResponse whose first-stop time
 * has not yet passed. It shows that trip's name, its start time, whether the bus is within 5 km of
 * the first stop, and a map drawn by NextTimetableMapCallback. When no such schedule exists it
 * opens SchoolActivity or TripListActivity instead and finishes. The map's lifecycle calls are
 * forwarded from onPause, onResume and onDestroy only when nextTimetable was set, which is the
 * case in which onCreate goes on to call mapView.onCreate.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NextTimetableActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public TextView tripName;
    public TextView startTime;
    /**
     * Turned green or red by onCreate, depending on the 5000 m first-stop check.
     */
    public TextView withinRadius;

    // Next timetable.

    // next upcoming trip
    public TripSchedule nextTimetable = null;

    // map
    public MapView mapView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_timetable);

        TextView upcomingTrip = (TextView) findViewById(R.id.txtViewNextTimetableSubMessageName);
        tripName = (TextView) findViewById(R.id.txtViewNextTimetableName);
        upcomingTrip = (TextView) findViewById(R.id.txtViewNextTimetableSubMessageTime);
        startTime = (TextView) findViewById(R.id.txtViewNextTimetableStartTime);
        TextView willTrigger = (TextView) findViewById(R.id.txtViewNextTimetableWillTrigger);
        withinRadius = (TextView) findViewById(R.id.txtViewNextTimetableIsWithinRadius);
        TextView isBefore = (TextView) findViewById(R.id.txtViewNextTimetableIsBefore);

        Button overridenButton = (Button) findViewById(R.id.btnNextTimetableOverride);
        Button forceStart = (Button) findViewById(R.id.btnNextTimetableForceStart);
        Button showAll = (Button) findViewById(R.id.btnNextTimetableShowAllTimetable);

        mapView = (MapView) findViewById(R.id.mapViewNextTimetable);

        if (Globals.busStatusResponse != null) {

            // next trip
            if( Globals.busStatusResponse.getTripSchedules().length > 0) {
                long now = System.currentTimeMillis();

                // loop through and find the earliest trip that has not started yet
                TripSchedule tS = null;
                // Keeps the schedule with the smallest first-stop time among those with now <=
                // that time. A trip starting this very millisecond still counts as upcoming, and a
                // later schedule with an equal time never replaces an earlier one. Example: with
                // times 100, 300, 200 and now 150, the loop skips 100, takes 300, then replaces it
                // with 200.
                for (TripSchedule event : Globals.busStatusResponse.getTripSchedules()) {
                    if (tS == null && now <= event.getFirstStopTime()) {
                        tS = event;
                    } else if (tS != null && event.getFirstStopTime() < tS.getFirstStopTime()) {
                        if (now <= event.getFirstStopTime()) {
                            tS = event;
                        }
                    }
                }

                // Left null when no schedule is still upcoming, or when there is no status or no
                // schedules, which sends onCreate into the redirect below.
                if (tS != null) {
                    nextTimetable = tS;
                }
            }
        }

        // look for the most recent trip that has already started
        if( Globals.busStatusResponse != null) {
            if( Globals.busStatusResponse.getTripSchedules().length > 0) {
                long now = System.currentTimeMillis();

                // loop through all the trips that have already started
                TripSchedule previous = null;
                for (TripSchedule trip : Globals.busStatusResponse.getTripSchedules()) {

                    if (previous == null && now >= trip.getFirstStopTime()) {
                        previous = trip;
                    } else if (previous != null && (trip.getFirstStopTime() > previous.getFirstStopTime() && now >= trip.getFirstStopTime())) {
                        previous = trip;
                    }
                }
            }
        }

        if (nextTimetable == null) {
            
            // go to schools activity if applicable, otherwise go back to trip list

            // check how many groups we have
            int groups = Globals.buildSchoolGroups();


            // buildSchoolGroups returns the number of school groups. With more than one, the
            // driver picks a group first; otherwise the trip list opens directly.
            if (groups > 1) {
                // go to school groups screen
                Intent intent = new Intent(this, SchoolActivity.class);
                startActivity(intent);
            } else {
                // go to trip list screen
                Intent intent = new Intent(this, TripListActivity.class);
                startActivity(intent);
            }

            finish();

            // Returning here is required, because everything below dereferences nextTimetable.
            return;
        }

        // get the next Trip (not timetable)
        Trip trip = Globals.findTripById(nextTimetable.getTripId());
        // The schedule only carries a trip id, so the trip's display name comes from the global
        // trip lookup.
        tripName.setText(trip.getName());

        // time it will start
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();
        // The first-stop time is in epoch milliseconds and is shown as a 24-hour clock in the
        // device's default time zone, so 7:05 in the morning becomes 07:05.
        calendar.setTimeInMillis(nextTimetable.getFirstStopTime());
        startTime.setText( simpleTimeFormat.format(calendar.getTime()));

        // are we in the radius?
        Location firstStop = new Location("");
        firstStop.setLatitude(nextTimetable.getFirstStopLatitude());
        firstStop.setLongitude(nextTimetable.getFirstStopLongitude());

        // distanceTo returns metres, so the starting radius is 5000 m, measured from the shared
        // Globals.busLocation position.
        if( firstStop.distanceTo(Globals.busLocation.location) <= 5000.0F) {
            // we are within the radius
            withinRadius.setTextColor(Color.GREEN);
            withinRadius.setText("You Are Within the Starting Radius");
        } else {
            // not in radius
            withinRadius.setTextColor(Color.RED);
            withinRadius.setText("You Are NOT Within the Starting Radius");
        }

        // map init
        mapView.onCreate(savedInstanceState);

        // resume the map's lifecycle
        mapView.onResume();

        try {
            // Initialisation failures are only printed, and the map is still requested below.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map is delivered asynchronously to the callback, which is handed this activity.
        mapView.getMapAsync(new NextTimetableMapCallback(this));

    }

    @Override
    public final void onDestroy() {
        // Guarded because, when no upcoming trip was found, onCreate returned before
        // mapView.onCreate, so the map never started its lifecycle.
        if (nextTimetable != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (nextTimetable != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (nextTimetable != null) {
            mapView.onResume();
        }
    }
}
