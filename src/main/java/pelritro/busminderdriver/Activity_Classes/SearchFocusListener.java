/*
 * Ties the clear button to focus on the search field: it is visible while the field has focus and
 * hidden when focus leaves, including after clearFocus.
 */
package pelritro.busminderdriver.Activity_Classes;

import android.view.View;
import android.widget.Button;

class SearchFocusListener implements View.OnFocusChangeListener{

    private final Button btnClearSearch;

    SearchFocusListener(Button clear) {
        btnClearSearch = clear;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            btnClearSearch.setVisibility(View.VISIBLE);
        } else {
            btnClearSearch.setVisibility(View.GONE);
        }
    }

}
