package app.driver.ui;

import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

// Hides the search button once the search view closes.
public final class ButtonHideCloseListener implements SearchView.OnCloseListener {

    public final Button button;

    public ButtonHideCloseListener(Button button) {
        this.button = button;
    }

    @Override
    public boolean onClose() {
        // Returning false lets SearchView run its default close handling.
        button.setVisibility(View.GONE);
        return false;
    }
}
