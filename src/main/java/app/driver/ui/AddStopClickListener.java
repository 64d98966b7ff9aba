/*
 * Handles the add-stop dialog's OK button. It builds a Stop from the typed name and the fragment's
 * selectedTime, appends it to the fragment's adapter list, then clears selectedTime and closes the
 * dialog. It relies on AddStopTimeSetListener having filled selectedTime and enabled the button
 * first.
 */
package app.driver.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import pelritro.busminderdriver.PelriTro_API.Responses.Stop;

public final class AddStopClickListener implements View.OnClickListener
{
    public final TripStopsFragment fragment;
    public final EditText nameInput;
    public final AlertDialog dialog;

    public AddStopClickListener(TripStopsFragment fragment, EditText nameInput, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Stop newStop = new Stop(nameInput.getText().toString());
        String tg = fragment.selectedTime.getTime().toString();
        // The OK button stays disabled until a time is picked, so selectedTime is set when this
        // runs.
        newStop.setScheduledTime(fragment.selectedTime.getTimeInMillis());

        fragment.stopsAdapter.stops.add(newStop);
        fragment.stopsAdapter.notifyDataSetChanged();

        // Cleared so the next dialog starts without a time; that dialog's OK button is again
        // disabled until one is picked.
        fragment.selectedTime = null;
        dialog.dismiss();
        fragment.stopsAdapter.notifyDataSetChanged();
    }
}
