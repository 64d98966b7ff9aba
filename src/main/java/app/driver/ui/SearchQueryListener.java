/*
 * Filters the student grid's adapter as the user types or submits in the SearchView, building a
 * new StudentFilter for each call.
 */
package app.driver.ui;

import android.widget.SearchView;

import pelritro.busminderdriver.Globals;

/**
 * SearchView query listener that filters the list adapter with the entered text.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final StudentGridFragment fragment;

    public SearchQueryListener(StudentGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // All three branches filter with newText, so every change filters whatever minSearchLength
        // is. With a minimum of 3, "ab" fails the first test and still filters in the else branch.
        // Only a zero minimum adds a step: emptying the box drops focus.
        if (Globals.minSearchLength != 0 && newText.length() >= Globals.minSearchLength) {
            fragment.studentAdapter.new StudentFilter()
                     .filter(newText);
        } else if (Globals.minSearchLength == 0) {
            fragment.studentAdapter.new StudentFilter()
                     .filter(newText);
            if (newText.equals("")) {
                fragment.searchView.clearFocus();
            }
        } else {
            fragment.studentAdapter.new StudentFilter()
                     .filter(newText);
        }
        // Returning true tells the SearchView the text change has been handled here.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        fragment.studentAdapter.new StudentFilter()
                 .filter(query);
        // Focus is cleared on both paths, empty or not; returning true stops the SearchView's own
        // submit action.
        if (query.equals("")) {
            fragment.searchView.clearFocus();
            return true;
        } else {
            fragment.searchView.clearFocus();
            return true;
        }
    }
}
