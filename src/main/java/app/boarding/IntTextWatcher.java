/*
 * Enables a confirm button only while the typed text is an integer that differs from the stored
 * value of its SettingsInfoItem and falls inside that item's min/max range. SettingsAdapter
 * attaches one of these to each integer settings cell.
 */
package app.boarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import pelritro.busminderdriver.Utilities.BMUtils;

import com.pelritro.driver.R;

import settings.SettingsInfoItem;

/**
 * A TextWatcher that handles integer value from the EditText.
 */
public final class IntTextWatcher implements TextWatcher
{
        public final Button button;
        public final SettingsInfoItem infoItem;

        public IntTextWatcher(Button button, SettingsInfoItem infoItem)
        {
            this.button = button;
            this.infoItem = infoItem;
        }

        @Override
        public final void afterTextChanged(Editable s){};
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after){};

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Non-integer text, including an empty field, disables the button at once and skips
            // the range checks, so the parse below only runs on text that passed this test.
            if(!BMUtils.isInteger(s.toString()))
            {
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.button_background_disabled);
                return;
            }

            int num = Integer.valueOf(s.toString());

            // Example with min 5, max -1 and stored value 10: typing 7 passes the max == -1
            // branch, 3 fails it and falls to the last test, and 10 is rejected as unchanged.
            boolean valid;

            // Not valid if the number is the same as before.
            if(num != infoItem.value)
            {
                // Making sure the value is >= min and <= max; -1 means no limit.
                if(infoItem.min == -1 && infoItem.max == -1)
                    valid = true;

                else if(infoItem.min == -1 && num <= infoItem.max)
                    valid = true;

                else if(infoItem.max == -1 && num >= infoItem.min)
                    valid = true;

                else valid = ((num >= infoItem.min) && (num<=infoItem.max));

            }
            else valid = false;

            // Enabled state and background always change together, so the button looks disabled
            // whenever it cannot be clicked.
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
