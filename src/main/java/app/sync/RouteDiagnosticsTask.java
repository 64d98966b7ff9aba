/*
 * Builds one diagnostic log message about every trip schedule in Globals.busStatusResponse,
 * measured against the bus position in Globals.busLocation. Both globals must be set before run is
 * called. For each schedule the message gets ids, the first and last stop coordinates and times,
 * and straight-line distances to those stops. It then takes the stored encoded route for that trip
 * and adds the distance to its nearest point. The route database is opened once per run, closed
 * after the loop, and the finished text is sent in one Globals.logCustomAction call.
 */
package app.sync;

import android.location.Location;

import androidx.room.Room;

import com.google.maps.android.PolyUtil;

import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Database.Route.RouteDatabase;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Services.PelritroFCM;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.routes.RouteRecord;

public final class RouteDiagnosticsTask implements Runnable {

    public final PelritroFCM service;

    public RouteDiagnosticsTask(PelritroFCM fcm) {
       this.service =fcm;
    }

    @Override
	public void run() {
        // Times are formatted as day-month-year with 24-hour hours and minutes. One Calendar is
        // reused for both stop times of every schedule.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		Calendar when = Calendar.getInstance();
        // Builds a new Room instance on the "db_route" file for this run only. The builder does
        // not allow main-thread queries, so this runnable must run off the main thread.
        RouteDatabase db  = Room.databaseBuilder(this.service.getBaseContext(), RouteDatabase.class, "db_route").build();
        Location testLocation = Globals.busLocation.location;
        // Fields end with "|" and each schedule block ends with "||". With two schedules, the text
        // starts "Total timetables = 2||Timetable ID: ...".
        String logMessage = "Total timetables = " + Globals.busStatusResponse.getTripSchedules().length + "||";
        for(TripSchedule timetable : Globals.busStatusResponse.getTripSchedules()){
            logMessage += "Timetable ID: " + timetable.getTimetableId() + "|";
            logMessage += "Trip ID: " + timetable.getTripId() + "|";
            logMessage += "First Stop ID: " + timetable.getFirstTripStopId() + "|";
            logMessage += "First Stop Latitude: " + timetable.getFirstStopLatitude() + "|";
            logMessage += "First Stop Longitude: " + timetable.getFirstStopLongitude() + "|";
            // Stop times are read as epoch milliseconds.
            when.setTimeInMillis(timetable.getFirstStopTime());
            logMessage += "First Stop Time: " + dateFormat.format(when.getTime()) + "|";
            Location firstStop = new Location("first Stop");
            firstStop.setLatitude(timetable.getFirstStopLatitude());
            firstStop.setLongitude(timetable.getFirstStopLongitude());
            // Location.distanceTo returns the straight-line distance in meters as a float.
            logMessage += "Distance To First Stop: " + testLocation.distanceTo(firstStop) + "|";
            logMessage += "Last Stop ID: " + timetable.getLastTripStopId() + "|";
            logMessage += "Last Stop Latitude: " + timetable.getLastStopLatitude() + "|";
            logMessage += "Last Stop Longitude: " + timetable.getLastStopLongitude() + "|";
            when.setTimeInMillis(timetable.getLastStopTime());
            logMessage += "Last Stop Time: " + dateFormat.format(when.getTime()) + "|";
            Location lastStop = new Location("last Stop");
            lastStop.setLatitude(timetable.getLastStopLatitude());
            lastStop.setLongitude(timetable.getLastStopLongitude());
            logMessage += "Distance To Last Stop: " + testLocation.distanceTo(lastStop) + "|";

            // A trip with no stored record gets "no route found" instead of a route distance.
            RouteRecord route = db.routeDao().findByTripId(timetable.getTripId());

            if(route != null){
                // The stored route is an encoded polyline string, which PolyUtil.decode expands
                // into its list of points.
                List<LatLng> runningRoute = PolyUtil.decode(route.route);
                //find the route point closest to the current location
                LatLng leadPoint = null;
                // The first point seeds leadPoint, and a later point replaces it only if it is
                // strictly closer, so on a tie the earlier point is kept. For points 50 m, 20 m
                // and 20 m away, the second is kept. The distance is measured to route vertices,
                // not to the segments between them.
                for (LatLng point : runningRoute) {
                    if(leadPoint != null){

                        Location leadLocation = new Location("current");
                        Location currentLocation = new Location("check");
                        currentLocation.setLatitude(point.latitude);
                        currentLocation.setLongitude(point.longitude);
                        leadLocation.setLongitude(leadPoint.longitude);
                        leadLocation.setLatitude(leadPoint.latitude);
                        double leadDistance = testLocation.distanceTo(leadLocation);
                        double currentDistance = testLocation.distanceTo(currentLocation);
                        if(currentDistance < leadDistance){
                            leadPoint = point;
                        }

                    }
                    else{
                        leadPoint = point;
                    }
                }

                // leadPoint stays null only when the decoded list is empty.
                if(leadPoint != null){
                    Location currentLocation = new Location("current");
                    currentLocation.setLongitude(leadPoint.longitude);
                    currentLocation.setLatitude(leadPoint.latitude);
                    logMessage += "Distance From Route: " + testLocation.distanceTo(currentLocation) + "||";

                }
                else{
                    logMessage += "Distance From Route: no points found||";
                }

            }
            else{
                logMessage += "Distance From Route: no route found||";
            }

        }
        db.close();
        Globals.logCustomAction(92,-1,logMessage);
    }
}
