/*
 * Handles the clear button under the search bar: a click removes focus from the search field and
 * hides the button itself.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

class ClearSearchListener implements View.OnClickListener {

    private final SearchView searchBar;
    private final Button btnClearSearch;

    ClearSearchListener(SearchView search, Button clear) {
        searchBar = search;
        btnClearSearch = clear;
    }

    @Override
    public void onClick(View view) {
        searchBar.clearFocus();
        btnClearSearch.setVisibility(View.GONE);
    }
}
