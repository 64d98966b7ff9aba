package pelritro.busminderdriver.Activity_Classes;

import android.widget.SearchView;

import app.boarding.StudentListAdapter2;
import pelritro.busminderdriver.Globals;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final SearchView searchBar;
    private final StudentListAdapter2 adapter;

    SearchQueryListener(SearchView search, StudentListAdapter2 students) {
        adapter = students;
        searchBar = search;
    }

    /**
     * Listener for text typed / delete in search view.
     * @param text typed in.
     * @return always true.
     */
    @Override
    public boolean onQueryTextChange(String text) {
        // Globals.minSearchLength acts as a minimum query length. With 4, filtering starts at the
        // fourth character; with 0, every change filters.
        if (Globals.minSearchLength != 0) {
            if (text.length() >= Globals.minSearchLength) {
                adapter.new StudentFilter().filter(text);
            }
        } else {
            adapter.new StudentFilter().filter(text);
        }
        return true;
    }

    /**
     * Listener for text after search view done button pressed.
     * @param text searched for.
     * @return always true.
     */
    @Override
    public boolean onQueryTextSubmit(String text) {
        // Submitting always filters, whatever the query length, and drops focus.
        searchBar.clearFocus();
        adapter.new StudentFilter().filter(text);
        return true;
    }


}
