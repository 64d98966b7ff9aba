/*
 * Retrofit callback for the timetable request sent when a trip list item is clicked. A successful
 * body is stored in Globals and then picks the path: no timetables confirms the trip with
 * timetable id 0, exactly one uses that timetable's id, and more open a centred popup listing them
 * so the user chooses. A failed call, a non-200 code or an unsuccessful result shows a server
 * error dialog and clears the activity's ignoreTimeTable flag, which the item click had set.
 */
package app.triplist.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pelritro.busminderdriver.Activity_Classes.Trip_List.TripListActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.GetTripTimetablesResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.Timetable;
import pelritro.busminderdriver.PelriTro_API.Responses.Trip;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import app.autostart.ConfirmDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Callback implementation for retrieving time tables.
 */
public final class TripListTimetablesCallback implements Callback<GetTripTimetablesResponse> {

    public final TripListActivity activity;
    /**
     * The clicked item view and its position are handed on to the timetable adapter when the popup
     * is built.
     */
    public final View view;
    public final int position;
    public final Trip trip;

    /**
     * Create an instance of the callback.
     *
     * @param activity instance
     * @param view clicked list item view
     * @param position clicked list position
     * @param trip selected trip
     */
    public TripListTimetablesCallback(TripListActivity activity, View view, int position, Trip trip) {
        this.activity = activity;
        this.view = view;
        this.position = position;
        this.trip = trip;
    }

    @Override
    public final void onFailure(Call<GetTripTimetablesResponse> call, Throwable error) {

        if (activity.isDestroyed()) {
            // Nothing to do here.
        }

        // Unable to communicate with the server; show an error dialog.
        ConfirmDialog alertDialogBuilderIssue = new ConfirmDialog(activity, "Failed to communicate with server", "A problem occured talking to the server, try again in a moment!");

        // Wrapped so an exception thrown while showing the dialog does not escape the callback and
        // skip the flag reset below.
        try {
            alertDialogBuilderIssue.create().show();
        }
        catch (Exception ex) {
            // Ignore failures to show the dialog.
        }

        // Reset after the dialog attempt either way, so auto-start broadcasts with a timetable id
        // pass the restart check again.
        activity.ignoreTimeTable = false;
    }

    @Override
    public final void onResponse(Call<GetTripTimetablesResponse> call, Response<GetTripTimetablesResponse> response) {
        // Success needs both HTTP 200 and the success flag in the body's result; any other code or
        // a false flag goes to the error branch.
        if (response.code() == 200 &&
                response.body().getResult().getSuccess()) {

            // Stored globally before branching, so the latest timetables stay readable after this
            // callback returns.
            Globals.tripTimetables = response.body();

            //Offer the user a choice of timetables (if more than one)
            if (Globals.tripTimetables.getTimetables().size() == 0) {
                // With zero timetables the task sets timeTableId to 0 and asks the activity to
                // confirm the trip.
                activity.runOnUiThread(new TripListNoTimetablesTask(this));
            }
            else if (response.body().getTimetables().size() == 1) {

                // With exactly one timetable its id is used without asking the user.
                activity.runOnUiThread(new TripListSingleTimetableTask(this, response));
            } else {
                // Two or more timetables: the fields are copied to locals and the user picks one
                // from a popup list.
                final TripListActivity activity = this.activity;
                ArrayList<Timetable> tripTimetables = response.body().getTimetables();
                View view = this.view;
                int position = this.position;
                Trip trip = this.trip;

                // inflate the layout of the popup window
                final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") final View popupView = inflater.inflate(R.layout.dialog_trip_timetable, null, false);
                boolean focusable = true; // the popup takes focus
                RecyclerView recyclerView = popupView.findViewById(R.id.recycler_trip_timetable);
                Button btnCancel = popupView.findViewById(R.id.btn_trip_timetable_cancel);

                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // Popup is 50 px narrower and 400 px shorter than the display; a 1080 x 1920
                // display gives 1030 x 1520.
                int widthPopup = size.x - 50;
                int heightPopup = size.y - 400;

                // create the popup window
                final PopupWindow popupWindow = new PopupWindow(popupView, widthPopup, heightPopup, focusable);

                // With focus, outside touch and a background set, a tap outside the popup closes
                // it without a choice being made.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.colorPrimaryDark));

                // Picking a cell closes this popup, sets the chosen timetable id and asks for
                // confirmation; the cancel button only closes the popup.
                TripListTimetableAdapter tripTimetableAdapter = new TripListTimetableAdapter(tripTimetables, popupWindow, activity, view, position, trip);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(tripTimetableAdapter);
                btnCancel.setOnClickListener(new TripListDismissPopupClickListener(popupWindow));
                // Shown centred over the activity's root view with no offset.
                popupWindow.showAtLocation(this.activity.rootView, Gravity.CENTER, 0, 0);
            }
        }
        else {
            // Unable to communicate with the server; show an error dialog.

            if (activity.isDestroyed()) {
                // Nothing to do here.
                return;
            }

            // Unlike onFailure, this path returns early for a destroyed activity and shows the
            // dialog without catching exceptions, then clears ignoreTimeTable.
            ConfirmDialog alertDialogBuilderIssue = new ConfirmDialog(activity, "Failed to communicate with server", "A problem occured talking to the server, try again in a moment!");
            alertDialogBuilderIssue.create().show();
            activity.ignoreTimeTable = false;
        }

    }
}
