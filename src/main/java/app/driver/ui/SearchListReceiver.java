package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import app.boarding.StudentListAdapter4;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

//Receiver that shows the student list popup for the current stop when the setting is enabled
public final class SearchListReceiver extends BroadcastReceiver
{
    public final RouteFragment fragment;

    public SearchListReceiver(RouteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        //Show the student list popup
        if(Globals.tripAppSettings != null)
        {
            // Setting 120 must equal "True" exactly, case included. Null or any other value shows
            // no popup.
            String searchListSetting = Globals.tripAppSettings.get(120);

            if(searchListSetting != null && searchListSetting.equals("True"))
            {
                // With no result from getActivity() there is nothing to inflate into, so the broadcast is
                // dropped.
                if(fragment.getActivity() != null)
                {
                    fragment.popupView = ((LayoutInflater) fragment.getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.floating_no_card, null, false);
                    fragment.popupView.setBackgroundColor(fragment.context.getResources().getColor(R.color.colorPrimaryDark));

                    //Get a reference to all of the popup window inputs
                    ListView studentsList = fragment.popupView.findViewById(R.id.listViewStudentsList);
                    final TextView txtNotFound = fragment.popupView.findViewById(R.id.txtViewNotFound);
                    final TextView txtStopName = fragment.popupView.findViewById(R.id.txtViewNoCardStopName);
                    final Button exitStudentList = fragment.popupView.findViewById(R.id.btnExitSearchList);
                    final Button closeButton = fragment.popupView.findViewById(R.id.btnFloatingClose);
                    final SearchView searchView = fragment.popupView.findViewById(R.id.searchViewNoCard);

                    //Set button colors
                    closeButton.setBackgroundColor(fragment.context.getResources().getColor(R.color.colorPrimary));

                    //Show the current stop name
                    Stop currentStop = null;
                    // Stops are matched on Globals.currentStopId. With no match, the stop name view
                    // keeps its layout visibility and text.
                    int stopId = Globals.currentStopId;
                    Stop[] stops;

                    // Without a trip-start response, busStatusResponse must be non-null or this
                    // throws.
                    if (Globals.startTripResponse != null)
                        stops = Globals.startTripResponse.getStops();
                    else
                        stops = Globals.busStatusResponse.getStops();

                    for(Stop stop : stops)
                    {
                        if(stop.getId() == stopId)
                        {
                            currentStop = stop;
                            break;
                        }
                    }

                    if(currentStop != null)
                    {
                        txtStopName.setVisibility(View.VISIBLE);
                        txtStopName.setText(currentStop.getName());
                    }

                    //Hide search features
                    searchView.setVisibility(View.GONE);
                    exitStudentList.setVisibility(View.GONE);

                    // The list is built from Globals.absentStudents.
                    final StudentListAdapter4 listAdapter = new StudentListAdapter4(fragment.getActivity(), txtNotFound, fragment.context, Globals.absentStudents, searchView, false);
                    studentsList.setAdapter(listAdapter);

                    //Set the event handlers for the buttons
                    fragment.showStudentPopup(closeButton, listAdapter, null);
                }
            }
        }
    }
}
