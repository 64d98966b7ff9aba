/*
 * RecyclerView adapter that lists a trip's timetables inside the timetable popup, one cell per
 * timetable showing its name and its start and end times. Each bound cell gets a click listener
 * holding its holder and timetable; through the holder's adapter reference that listener reaches
 * the popup, activity and trip stored here to close the popup, set the chosen timetable id and
 * confirm the trip.
 */
package app.triplist.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Timetable;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;

import com.pelritro.driver.R;

import java.util.ArrayList;

/**
 * Lists the timetables of a trip in the timetable popup.
 */
public final class TripListTimetableAdapter extends RecyclerView.Adapter<TripListTimetableViewHolder> {

    public ArrayList<Timetable> timetables;

    public TripListActivity activity;

    public Trip trip;

    public PopupWindow popup;

    public TripListTimetableAdapter(ArrayList<Timetable> timetables, PopupWindow popupWindow, TripListActivity mTripListActivity, View arg1, int arg2, Trip trip) {
        this.timetables = timetables;

        // A null list becomes an empty one, so getItemCount and binding never meet null and the
        // popup just shows no rows.
        if (this.timetables == null) {
            this.timetables = new ArrayList<>();
        }

        this.activity = mTripListActivity;
        this.trip = trip;
        this.popup = popupWindow;
    }

    @Override
    public final TripListTimetableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the cell itself; passing
        // the parent still applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_trip_timetable, parent, false);

        return new TripListTimetableViewHolder(view, this);
    }

    @Override
    public final void onBindViewHolder(TripListTimetableViewHolder holder, int position) {
        // find the timetable
        Timetable tripTimeTable = timetables.get(position);

        holder.nameView.setText(tripTimeTable.getName());
        // For start and end values 07:30 and 08:15 this reads "Time: 07:30 > 08:15".
        holder.timesView.setText("Time: " + tripTimeTable.getStartTime() + " > " + tripTimeTable.getEndTime());

        // A fresh listener is set on each bind, so a recycled cell forgets its previous timetable
        // and starts the one now shown.
        holder.cellView.setOnClickListener(new TripListTimetableCellClickListener(holder,tripTimeTable));
    }

    @Override
    public final int getItemCount() {
        return timetables.size();
    }
}
