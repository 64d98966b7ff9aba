package app.driver.ui;

import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

// Clears the search view's focus and hides the exit button when tapped.
public final class SearchClearClickListener implements View.OnClickListener {

    public final SearchView searchView;
    public final Button clearButton;

    public SearchClearClickListener(SearchView searchView, Button clearButton) {
        this.searchView = searchView;
        this.clearButton = clearButton;
    }

    @Override
    public void onClick(View v) {
        // Only focus is cleared; the query text stays in the view.
        searchView.clearFocus();
        clearButton.setVisibility(View.GONE);
    }
}
