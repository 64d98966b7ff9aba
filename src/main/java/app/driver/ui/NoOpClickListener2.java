package app.driver.ui;

import android.view.View;

// Click listener that does nothing.
public final class NoOpClickListener2 implements View.OnClickListener {
    /**
     * Attaching this still makes the view clickable, so clicks are taken with no action.
     */
    @Override
    public void onClick(View v) {
    }
}
