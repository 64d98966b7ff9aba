/*
 * Ties a button's visibility to another view's focus. The button shows while the watched view has
 * focus and leaves the layout when focus is lost.
 */
package app.handlers;

import android.view.View;
import android.widget.Button;

public final class FocusButtonVisibilityListener implements View.OnFocusChangeListener {

    public final Button button;

    public FocusButtonVisibilityListener(Button button) {
        this.button = button;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
