/*
 * Makes the given button visible while the watched view has focus and sets it to GONE when focus
 * leaves, so the button only takes space during input.
 */
package app.driver.ui;

import android.view.View;
import android.widget.Button;

// Shows/hides the search button in response to focus changes.
public final class ButtonFocusListener implements View.OnFocusChangeListener {

    public final Button button;

    public ButtonFocusListener(Button button) {
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
