/*
 * Receives the time chosen in the picker and stores it on the fragment as a Calendar for today at
 * that hour and minute. It then enables and recolors the dialog's OK button so
 * AddStopClickListener can use the stored time.
 */
package app.driver.ui;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import colors.ViewColorHelper;
import com.pelritro.driver.R;

import java.util.Calendar;

public final class AddStopTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    public final TripStopsFragment fragment;
    public final Button button;
    public final View view;

    public AddStopTimeSetListener(TripStopsFragment fragment, Button button, View view)
    {
        this.fragment = fragment;
        this.button = button;
        this.view = view;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute)
    {
        Calendar calendar = Calendar.getInstance();

        // Getting current year
        int year = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.YEAR, year);
        // Getting current day of the year
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.set(Calendar.DAY_OF_YEAR, day);

        // Only hour and minute are replaced, so seconds and milliseconds keep the current clock's
        // values; picking 7:30 at 14:05:12 gives today at 07:30:12.
        calendar.set(calendar.HOUR_OF_DAY, hour);
        calendar.set(calendar.MINUTE, minute);
        fragment.selectedTime = calendar;

        String wow = String.valueOf(calendar.getTimeInMillis());

        // The dialog creates the OK button disabled, so this is what makes adding a stop possible.
        button.setEnabled(true);
        ViewColorHelper.applyButtonColor(view, R.color.colorPrimaryDark, button);
    }
}
