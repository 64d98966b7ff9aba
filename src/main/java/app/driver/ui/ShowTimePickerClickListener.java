/*
 * On click, opens a time picker over the fragment's activity and passes the chosen time to the
 * AddStopTimeSetListener given at construction.
 */
package app.driver.ui;

import android.app.TimePickerDialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class ShowTimePickerClickListener implements View.OnClickListener
{
    public final TripStopsFragment fragment;
    public final TimePickerDialog.OnTimeSetListener listener;

    public ShowTimePickerClickListener(TripStopsFragment fragment, AddStopTimeSetListener listener)
    {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        FragmentActivity activity = fragment.getActivity();
        // The picker opens at 0:00 in 12-hour mode (the false argument), not at the current time.
        TimePickerDialog mTimePicker = new TimePickerDialog(activity, listener, 0, 0, false);
        mTimePicker.show();
    }
}
