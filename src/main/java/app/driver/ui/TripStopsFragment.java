/*
 * Shows the trip's stops in an expandable list and lets the driver add a stop through a dialog.
 * The list adapter is seeded from the start-trip response's stops, or else from the bus-status
 * response's. The add button opens a dialog that wires a cancel button, a time picker whose
 * listener stores selectedTime and enables OK, and an OK button that appends the new stop. The
 * fragment also registers a DriverConfirmReceiver each time its view is created and unregisters it
 * in onDestroy.
 */
package app.driver.ui;

import colors.ViewColorHelper;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import app.boarding.StudentListAdapter;
import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;

public class TripStopsFragment extends Fragment
{
    public static final int DEFAULT_POSITION = 0;
    public StudentListAdapter stopsAdapter;
    public ExpandableListView stopsList;
    public Button addStopButton;
    /**
     * The time picked for the stop being added; AddStopTimeSetListener sets it, and
     * AddStopClickListener reads it and then resets it to null.
     */
    public Calendar selectedTime;
    //The underlying layout of the page
    public View rootView;

    /**
     * Kept so the receiver can be unregistered when the view is rebuilt and again in onDestroy.
     */
    public DriverConfirmReceiver confirmReceiver;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        //Attach the fragment layout to the page
        rootView = inflater.inflate(R.layout.fragment_stops, container, false);

        stopsList = rootView.findViewById(R.id.listViewStudentStops);

        addStopButton = rootView.findViewById(R.id.btnAddStopAdd);

        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        // The button color follows the global night mode flag as it stands when the view is
        // created.
        if (Globals.isNightMode)
            ViewColorHelper.applyButtonColor(rootView,  R.color.colorNightModePrimaryDark, addStopButton);
        else
            ViewColorHelper.applyButtonColor(rootView,  R.color.colorPrimaryDark, addStopButton);

        addStopButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each click inflates a fresh dialog with its own listeners, so nothing carries
                // over between dialogs except the fragment's selectedTime.
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View popupView = inflater.inflate(R.layout.dialog_add_new_stop, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(popupView);

                final EditText editText = popupView.findViewById(R.id.editTextAddStopName);
                Button chooseTimeButton = (Button) popupView.findViewById(R.id.btnAddStopChooseTime);
                Button okButton = (Button) popupView.findViewById(R.id.btnAddStopAdd);
                Button cancelButton = (Button) popupView.findViewById(R.id.btnAddStopCancel);

                final AlertDialog dialog = builder.create();

                cancelButton.setOnClickListener(new DismissDialogClickListener(dialog));

                // OK starts disabled and grey, and AddStopTimeSetListener enables it once a time
                // is picked, so no stop can be added without a time.
                okButton.setEnabled(false);
                okButton.setBackgroundColor(popupView.getResources().getColor(R.color.colorLightGrey));

                okButton.setOnClickListener(new AddStopClickListener(TripStopsFragment.this, editText, dialog));

                // The time listener gets popupView so it can recolor the OK button inside this
                // dialog.
                AddStopTimeSetListener timeSet = new AddStopTimeSetListener(TripStopsFragment.this, okButton, popupView);

                chooseTimeButton.setOnClickListener(new ShowTimePickerClickListener(TripStopsFragment.this, timeSet));

                Window window = dialog.getWindow();
                // Asks for the soft keyboard to appear when the dialog opens, so the stop name can
                // be typed straight away.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                dialog.show();
            }
        });

        //Initialize the adapter
        if(Globals.startTripResponse != null) {
            // Copied into a LinkedList so the list can grow; a list from Arrays.asList alone
            // cannot be added to.
            stopsAdapter = new StudentListAdapter((TripActivity) getActivity(), new LinkedList<>(Arrays.asList(Globals.startTripResponse.getStops())), TripStopsFragment.this);
        }
        else
        {
            // With no start-trip response, busStatusResponse must be non-null or this throws.
            stopsAdapter = new StudentListAdapter((TripActivity)getActivity(), new LinkedList<>(Arrays.asList(Globals.busStatusResponse.getStops())), TripStopsFragment.this);
        }

        stopsList.setAdapter(stopsAdapter);

        //Register a receiver for the driver list confirmation broadcasts
        IntentFilter confirmFilter = new IntentFilter();
        confirmFilter.addAction("pelritro.busminderdriver.ListConfirmDriver");
        // Removes the receiver left by an earlier onCreateView, so recreating the view does not
        // leave two copies registered.
        if (confirmReceiver != null)
        {
            getActivity().unregisterReceiver(confirmReceiver);
        }
        confirmReceiver = new DriverConfirmReceiver(TripStopsFragment.this);
        // Registered on every view creation, after the previous registration is removed, and
        // unregistered in onDestroy(). Each registration needs its own unregister.
        getActivity().registerReceiver(confirmReceiver, confirmFilter);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        //Unregister the driver confirmation receiver
        Context context = getActivity();
        // getActivity() is null once the fragment is detached, and confirmReceiver is null if no
        // view was ever created; either case skips the unregister.
        if(context != null && confirmReceiver != null)
        {
            context.unregisterReceiver(confirmReceiver);
        }
    }
}
