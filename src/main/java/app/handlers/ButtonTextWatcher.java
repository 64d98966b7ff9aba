/*
 * Enables the trip screen's confirm button and colours it dark whenever the watched text is
 * non-empty, and disables it and turns it grey when the text becomes empty.
 */
package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import pelritro.busminderdriver.Activity_Classes.TripActivity;

import com.pelritro.driver.R;

public final class ButtonTextWatcher implements TextWatcher
{
    public final TripActivity activity;

    public ButtonTextWatcher(TripActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        // Decides from the length of the whole current text after each change, so deleting the
        // last character disables the button again; the before and after hooks do nothing.
        if (charSequence.length() != 0)
        {
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            return;
        }

        activity.confirmButton.setEnabled(false);
        activity.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.colorLightGrey));
    }
}
