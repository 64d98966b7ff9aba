package app.boarding;

import android.widget.Filter;

import pelritro.busminderdriver.PelriTro_API.Responses.Trip;

import java.util.ArrayList;

/**
 * A Filter for Trips.
 * Filters Trip by the entered trip name. If none is entered, the orignal List is passed, otherwise, returns
 * a List of Trips whose names contain the string typed in.
 */
public class TripFilter extends Filter
{
    public final TripAdapter tripAdapter;      // Adapter that uses Trips being filtered.

    public TripFilter(TripAdapter tripAdapter)
    {
        super();
        this.tripAdapter = tripAdapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence s)
    {
        Filter.FilterResults filterResults = new Filter.FilterResults();

        // A null or empty query returns the complete list itself, not a copy. Otherwise matching
        // is a case-insensitive substring test on the name, e.g. "oak" matches "Oakwood AM".
        if (s != null && s.length() != 0)
        {
            ArrayList<Trip> filteredList = new ArrayList<>();

            for (Trip trip : tripAdapter.trips)
                if (trip.getName().toLowerCase().contains(s.toString().toLowerCase()))
                    filteredList.add(trip);

            filterResults.values = filteredList;
            filterResults.count = filteredList.size();
        }
        else
        {
            // Return the original List.
            filterResults.values = tripAdapter.trips;
            filterResults.count = tripAdapter.trips.size();
        }

        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence s, Filter.FilterResults filterResults)
    {
        // The cast relies on trips still being an ArrayList, as the constructor receives it.
        tripAdapter.filteredTrips = (ArrayList<Trip>) filterResults.values;
        tripAdapter.notifyDataSetChanged();
    }

}
