/*
 * Enables a confirm button only while the typed text differs from the SettingItem's stored value,
 * ignoring case. If the item has a regex, the text must also match it in full.
 */
package app.boarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.pelritro.driver.R;

import java.util.regex.Pattern;

import settings.SettingItem;

/**
 * A TextWatcher that handles string value from the EditText.
 */
public final class StringTextWatcher implements TextWatcher
{
    public final SettingItem settingItem;
    public final Button button;

    public StringTextWatcher(SettingItem settingItem, Button button)
    {
        this.settingItem = settingItem;
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable s){};
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after){};

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Example with value "Bus1" and regex "[A-Z]+": "BUS1" is rejected as unchanged, "ABC" is
        // accepted, and "AB1" fails because matches() needs the whole text to fit.
        String text = s.toString();
        boolean valid;

        // An unchanged value is not valid; an empty regex accepts any other value.
        if(text.toLowerCase().equals(settingItem.value.toLowerCase()))
            valid = false;
        else if(settingItem.regex.equals(""))
            valid = true;
        else
            valid = Pattern.compile(settingItem.regex).matcher(text).matches();

        // Button state is recomputed on every change, so an edit back to the stored value disables
        // it again.
        if(valid)
        {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.button_background);
        }
        else
        {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.button_background_disabled);
        }
    }

}
