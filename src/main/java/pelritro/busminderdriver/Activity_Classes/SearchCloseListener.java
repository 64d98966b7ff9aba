/*
 * Hides the clear button when the search view's close control is used; returning false lets the
 * view run its default close behaviour.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener{

    private final Button btnClearSearch;

    SearchCloseListener(Button btnClearSearch) {
        this.btnClearSearch = btnClearSearch;
    }

    @Override
    public boolean onClose() {
        btnClearSearch.setVisibility(View.GONE);
        return false;
    }

}
