/*
 * Click handler that takes focus away from a search view and removes the given button from the
 * layout.
 */
package app.handlers;

import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

public final class SearchClearClickListener implements View.OnClickListener {

    public final SearchView searchView;
    public final Button button;

    public SearchClearClickListener(SearchView searchView, Button button) {
        this.searchView = searchView;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        // Clearing focus also fires any focus-change listener attached to the search view.
        searchView.clearFocus();
        button.setVisibility(View.GONE);
    }
}
