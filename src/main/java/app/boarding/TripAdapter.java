package app.boarding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that fills ListView of Trips.
 */
public final class TripAdapter extends ArrayAdapter
{
    /**
     * Both lists start as the same object; getCount, getItem and getView read only filteredTrips,
     * so positions index the filtered list.
     */
    public List<Trip> trips;          // Complete list of Trips.
    public List<Trip> filteredTrips;  // Trips that matched the search term.

    public Activity activity;

    public TripAdapter(Activity activity, Context context, ArrayList<Trip> trips)
    {
        // The overrides ignore the base class list, and getView inflates its own layout.
        super(context, R.id.TripList, trips);
        this.activity = activity;
        this.trips = trips;

        // Show the complete list until a filter is applied.
        filteredTrips = trips;
    }

    @Override
    public final int getCount()
    {
        return filteredTrips.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return filteredTrips.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new cell is inflated on every call; convertView is never reused.
        View view = inflater.inflate(R.layout.cell_trip, null);

        TextView nameLabel = view.findViewById(R.id.lblTripName);
        TextView schoolLabel = view.findViewById(R.id.lblSchooName);
        ImageView imgNextIndicator = view.findViewById(R.id.imgNextIndicator);

        // Set the trip name.
        nameLabel.setText(filteredTrips.get(position).getName());
        schoolLabel.setText(filteredTrips.get(position).getSchool());

        // If the trip is running then make the text labels color white.
        if(Globals.isNightMode)
        {
            nameLabel.setTextColor(view.getResources().getColor(R.color.colorWhite));
            schoolLabel.setTextColor(view.getResources().getColor(R.color.colorWhite));
        }

        // Make sure text labels are in black.
        else
        {
            nameLabel.setTextColor(view.getResources().getColor(R.color.colorBlack));
            schoolLabel.setTextColor(view.getResources().getColor(R.color.colorBlack));
        }

        return view;
    }

    @Override
    public final Filter getFilter()
    {
        // A new filter is made on each call; it keeps no state besides the adapter.
        return new TripFilter();
    }

    /**
     * The search listener creates it as adapter.new TripFilter().
     */
    public final class TripFilter extends app.boarding.TripFilter
    {
        public TripFilter()
        {
            super(TripAdapter.this);
        }
    }

}
