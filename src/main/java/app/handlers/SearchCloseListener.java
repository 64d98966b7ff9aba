/*
 * Hides the given button whenever the search view closes.
 */
package app.handlers;

import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

public final class SearchCloseListener implements SearchView.OnCloseListener {

    private final Button button;

    public SearchCloseListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onClose() {
        this.button.setVisibility(View.GONE);
        // Returning false lets SearchView still run its default close handling.
        return false;
    }

}
