/*
 * Feeds a destination list that shows either student addresses or trip stops, fixed by which
 * constructor built it. The show_stops flag routes getCount, getItem and getView to stopList or to
 * addresses; the list the other constructor would set stays null, so only the chosen mode may be
 * used.
 */
package app.boarding;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentAddress;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.List;

public final class DestinationListAdapter extends ArrayAdapter {

    public List<StudentAddress> addresses;
    public ArrayList stopList;

    public boolean show_stops = false;

    public Activity activity;

    /**
     * Hold the views of the most recently built row only; each getView call overwrites them.
     */
    public TextView addressView;
    public TextView nameView;

    public DestinationListAdapter(Activity activity, Context context, ArrayList addresses){

        super(context, R.id.listViewDestinations);

        this.addresses=addresses;
        this.activity=activity;

    }

    /**
     * Builds the adapter in stop mode, which sets show_stops.
     */
    public DestinationListAdapter(Activity activity, Context context, ArrayList stopList, int stops){
        super(context,R.id.listViewDestinations);

        this.stopList = stopList;
        this.activity=activity;
        this.show_stops = true;
    }

    @Override
    public final int getCount(){

        if(show_stops){
            return this.stopList.size();
        }
        else{
            return addresses.size();
        }
    }

    @Override
    public final long getItemId(int position){
        return position;
    }

    @Override
    public final Object getItem(int location){
       if(show_stops){
           return stopList.get(location);
       }
       return addresses.get(location);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent){
        StudentAddress address;
        Stop stop;
        View view;

        // A fresh cell is inflated on every call and convertView is not reused, so no row carries
        // text or visibility over from another position.
        view = activity.getLayoutInflater().inflate(R.layout.cell_destination, null);
        nameView = (TextView)view.findViewById(R.id.txtViewCellDestinationName);
        addressView = (TextView)view.findViewById(R.id.txtViewCellDestinationAddress);

        if(show_stops) {
            stop = (Stop)stopList.get(position);

            // INVISIBLE rather than GONE keeps the space of the name line in the layout.
            nameView.setVisibility(View.INVISIBLE);

            // A stop with no name shows its numeric id instead; for example, a nameless stop with
            // id 12 shows "12".
            if(stop.getName() != null){
                addressView.setText(stop.getName());
            }
            else{
                addressView.setText(String.valueOf(stop.getId()));
            }
        }
        else {
            address = addresses.get(position);
            // Missing values get fixed placeholders: "---" for the name and "No given address" for
            // the address.
            if(address.getName() != null){
                nameView.setText(address.getName());
            } else {
                nameView.setText("---");
            }
            if(address.getAddress() != null){
                addressView.setText(address.getAddress());
            } else {
                addressView.setText("No given address");
            }
        }

        return view;
    }
}
