/*
 * Caches the name and times text views of one timetable cell and keeps the adapter that created
 * it, so a cell click listener can reach that adapter's popup, activity and trip.
 */
package app.triplist.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritro.driver.R;

/**
 * Holds the views of a timetable cell.
 */
public final class TripListTimetableViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView timesView;
    public View cellView;
    public TripListTimetableAdapter adapter;

    public TripListTimetableViewHolder(View itemView, TripListTimetableAdapter adapter) {
        super(itemView);
        this.cellView = itemView;
        this.nameView = this.cellView.findViewById(R.id.txtViewTimetableName);
        this.timesView = this.cellView.findViewById(R.id.txtViewTimetableTimes);
        this.adapter = adapter;
    }
}
