/*
 * Expandable list adapter for trip schedules. Group i shows header i with schedule i, and each
 * group has exactly one child holding that schedule's details, so headers and schedules must line
 * up by index. The child row shows ids, stop coordinates, stop times and straight-line distances
 * from Globals.busLocation to the first and last stop. It then hands a DistanceToRouteTask to
 * AsyncTask to fill the distance-from-route field later. The group row is coloured by the trip's
 * auto start and end flags, and formatTripName turns trip ids into names from Globals.trips.
 */
package app.boarding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.PelriTro_API.Responses.TripSchedule;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.routes.RouteStore;

public final class TimetableAdapter extends BaseExpandableListAdapter {

    public Activity activity;
    public List<TripSchedule> schedules;
    public List<String> headers;
    public Context context;
    /**
     * The -1 defaults are replaced in the constructor: colorDefault from colorBlack, the rest from
     * fixed Color constants.
     */
    public int colorDefault = -1, colorActive = -1, colorLate = -1, colorInactive = -1, colorEnded = -1;
    /**
     * DistanceToRouteTask uses this store to find a trip's route.
     */
    public RouteStore routeStore;

    public TimetableAdapter(Activity activity, Context context, ArrayList<TripSchedule> list, ArrayList<String> arrayList) {
        this.activity = activity;
        this.context = context;
        this.schedules = list;
        this.headers = arrayList;
        this.colorDefault = activity.getResources().getColor(R.color.colorBlack);
        this.colorActive = Color.GREEN;
        this.colorLate = Color.RED;
        this.colorInactive = Color.DKGRAY;
        this.colorEnded = Color.BLUE;
        this.routeStore = new RouteStore(context);
    }

    /**
     * Each group has one child, so the child index is ignored and schedule i is returned.
     */
    public final Object getChild(int i, int i2) {
        return this.schedules.get(i);
    }

    /**
     * This is always 0 here, as getChildrenCount returns 1.
     */
    public final long getChildId(int i, int i2) {
        return i2;
    }

    public final View getChildView(int i, int i2, boolean z, View view2, ViewGroup viewGroup) {
        View view3;
        // Reuses the recycled row when the list offers one, else inflates cell_timetable.
        if (view2 == null) {
            view3 = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.cell_timetable, null);
        } else {
            view3 = view2;
        }
        TripSchedule schedules2 = this.schedules.get(i);
        TextView textView = (TextView) view3.findViewById(R.id.txtViewTimetableId);
        TextView textView2 = (TextView) view3.findViewById(R.id.txtViewTimetableTripId);
        TextView textView3 = (TextView) view3.findViewById(R.id.txtViewTimetableFirstStopId);
        TextView textView4 = (TextView) view3.findViewById(R.id.txtViewTimetableLastStopId);
        TextView textView5 = (TextView) view3.findViewById(R.id.txtViewTimetableLastStopLatitude);
        TextView textView6 = (TextView) view3.findViewById(R.id.txtViewTimetableFirstStopLongitude);
        TextView textView7 = (TextView) view3.findViewById(R.id.txtViewTimetableLastStopLongitude);
        TextView textView8 = (TextView) view3.findViewById(R.id.txtViewTimetableDistanceFromRoute);
        TextView textView9 = (TextView) view3.findViewById(R.id.txtViewTimetableLastStopTime);
        TextView textView10 = (TextView) view3.findViewById(R.id.txtViewTimetableFirstStopTime);
        TextView textView11 = (TextView) view3.findViewById(R.id.txtViewTimetableFirstStopLatitude);
        TextView textView12 = (TextView) view3.findViewById(R.id.txtViewTimetableDistanceToFirstStop);
        TextView textView13 = (TextView) view3.findViewById(R.id.txtViewTimetableDistanceToLastStop);
        textView.setText("Timetable ID: " + schedules2.getTimetableId());
        StringBuilder sb = new StringBuilder();
        sb.append("Trip ID: ");
        sb.append(formatTripName(schedules2.getTripId(), true));
        textView2.setText(sb.toString());
        textView3.setText("First Stop ID: " + schedules2.getFirstTripStopId());
        textView4.setText("Last Stop ID: " + schedules2.getLastTripStopId());
        textView5.setText("Last Stop Latitude: " + schedules2.getLastStopLatitude());
        textView6.setText("First Stop Longitude: " + schedules2.getFirstStopLongitude());
        textView7.setText("Last Stop Longitude: " + schedules2.getLastStopLongitude());
        textView11.setText("First Stop Latitude: " + schedules2.getFirstStopLatitude());
        Location location = new Location("first Stop");
        location.setLatitude(schedules2.getFirstStopLatitude());
        location.setLongitude(schedules2.getFirstStopLongitude());
        Location location2 = new Location("last Stop");
        location2.setLatitude(schedules2.getLastStopLatitude());
        location2.setLongitude(schedules2.getLastStopLongitude());
        // Both distances are in metres and need Globals.busLocation.location to be set.
        Location location3 = Globals.busLocation.location;
        textView12.setText("Distance To First Stop: " + location3.distanceTo(location));
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Distance To Last Stop: ");
        sb2.append(location3.distanceTo(location2));
        textView13.setText(sb2.toString());
        // Stop times are epoch milliseconds shown as day-month-year hours:minutes in the device
        // time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(schedules2.getLastStopTime());
        String format = simpleDateFormat.format(instance.getTime());
        textView9.setText("Last Stop Time: " + format);
        instance.setTimeInMillis(schedules2.getFirstStopTime());
        String format2 = simpleDateFormat.format(instance.getTime());
        textView10.setText("First Stop Time: " + format2);
        // AsyncTask.execute queues the Runnable on the shared serial executor, so route lookups
        // run one after another. Each bind of a child row starts a new lookup.
        AsyncTask.execute(new DistanceToRouteTask(this, schedules2.getTripId(), textView8));
        return view3;
    }

    public final int getChildrenCount(int i) {
        return 1;
    }

    public final Object getGroup(int i) {
        return this.headers.get(i);
    }

    public final int getGroupCount() {
        return this.headers.size();
    }

    public final long getGroupId(int i) {
        return (long) i;
    }

    /**
     * Ids are positions, so they do not follow items when the data changes.
     */
    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int i, int i2) {
        return true;
    }

    public final View getGroupView(int i, boolean z, View view2, ViewGroup viewGroup) {
        // Reuses the recycled header when given, else inflates cell_timetable_header.
        View inflate = view2 == null ? ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.cell_timetable_header, null) : view2;
        TextView textView = (TextView) inflate.findViewById(R.id.txtViewTimetableHeaderTripName);
        TextView textView2 = (TextView) inflate.findViewById(R.id.txtViewTimetableHeaderDetails);
        TextView textView3 = (TextView) inflate.findViewById(R.id.debugTxt);
        TripSchedule schedules2 = this.schedules.get(i);
        // background shows the auto start / auto end state of the trip
        int color = this.colorDefault;
        // With S = started and E = ended: neither keeps the default, both gives colorInactive,
        // only E gives colorEnded, and only S gives colorActive, or colorLate once now is past the
        // last stop time.
        if (schedules2.isHasAutoStarted() || schedules2.didAutoEnd()) {
            if (!schedules2.isHasAutoStarted() || !schedules2.didAutoEnd()) {
                if (!schedules2.isHasAutoStarted() || schedules2.didAutoEnd()) {
                    color = this.colorEnded;
                } else {
                    color = System.currentTimeMillis() > schedules2.getLastStopTime() ? this.colorLate : this.colorActive;
                }
            } else {
                color = this.colorInactive;
            }
        }
        inflate.setBackgroundColor(color);
        textView2.setText(this.headers.get(i));
        // The header title uses the name alone, without the bracketed id.
        textView.setText(formatTripName(this.schedules.get(i).getTripId(), false));
        textView3.setText(this.schedules.get(i).getPreviousInfo());
        return inflate;
    }

    /**
     * Finds the id in Globals.trips. For trip 12 named North, it returns "North (12)" with
     * withBracketId and "North" without; with no trip list, it returns "12".
     */
    public static String formatTripName(int tripId, boolean withBracketId) {
        ArrayList<Trip> trips = Globals.trips;
        if (trips == null) {
            return Integer.toString(tripId);
        }
        for (Trip trip : trips) {
            if (trip.getId() == tripId) {
                if (withBracketId) {
                    return trip.getName() + " (" + tripId + ")";
                } else {
                    return trip.getName();
                }
            }
        }
        // An id missing from the list is logged through Globals.logCustomAction and shown as the
        // bare number.
        Globals.logCustomAction(77, tripId, "could not find trip id " + tripId + " in trip list");
        return Integer.toString(tripId);
    }
}
