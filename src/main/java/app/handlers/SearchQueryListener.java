/*
 * Filters the student list as the search text changes or is submitted, using
 * Globals.minSearchLength. Typing filters only once the text reaches that length, or on every
 * change when it is 0. Submitting always filters and also clears focus from the search view.
 */
package app.handlers;

import android.widget.SearchView;

import app.boarding.StudentListAdapter3;
import pelritro.busminderdriver.Globals;

public final class SearchQueryListener
    implements SearchView.OnQueryTextListener
{
    public final SearchView searchView;
    public final StudentListAdapter3 adapter;

    public SearchQueryListener(SearchView searchView, StudentListAdapter3 adapter)
    {
        this.searchView = searchView;
        this.adapter = adapter;
    }

    @Override
    public final boolean onQueryTextChange(String newText)
    {
        // Only filter once the query reaches the configured minimum length (0 means no minimum).
        if ((Globals.minSearchLength != 0) && (newText.length() >= Globals.minSearchLength))
        {
            adapter.new StudentFilter().filter(newText);
            return true;
        }

        // Below a non-zero minimum nothing is filtered, so the list keeps its last filtered state:
        // with a minimum of 3, typing "ab" leaves the list as it is and "abc" filters it.
        if (Globals.minSearchLength == 0)
        {
            adapter.new StudentFilter().filter(newText);
        }

        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query)
    {
        searchView.clearFocus();
        // Submitting ignores the minimum length, so even a one-letter query filters the list.
        adapter.new StudentFilter().filter(query);
        return true;
    }
}
