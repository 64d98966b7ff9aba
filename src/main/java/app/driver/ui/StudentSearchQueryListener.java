package app.driver.ui;

import android.widget.SearchView;

import pelritro.busminderdriver.Globals;

// Filters students as the search query changes once the minimum query length
// is reached; without a minimum it also restarts the delayed task.
public final class StudentSearchQueryListener implements SearchView.OnQueryTextListener {

    public final StudentGridFragment fragment;
    public final SearchView searchView;

    public StudentSearchQueryListener(StudentGridFragment fragment, SearchView searchView) {
        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting filters regardless of the length threshold.
        searchView.clearFocus();
        fragment.searchListAdapter.new StudentFilter().filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Nonzero minSearchLength acts as a minimum query length. With 3, "ab" is ignored and "abc"
        // filters.
        if (Globals.minSearchLength != 0 && newText.length() >= Globals.minSearchLength) {
            fragment.searchListAdapter.new StudentFilter().filter(newText);
            return true;
        } else if (Globals.minSearchLength == 0) {
            // removeCallbacksAndMessages(null) drops every pending post on this handler, then
            // hideKeyboardTask is rescheduled.
            fragment.handler.removeCallbacksAndMessages(null);
            fragment.handler.postDelayed(fragment.hideKeyboardTask, fragment.refreshDelayMs);
            fragment.searchListAdapter.new StudentFilter().filter(newText);
            return true;
        } else {
            // A short query is reported as handled, leaving the previous filter in place.
            return true;
        }
    }
}
