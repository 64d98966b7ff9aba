package app.driver.ui;

import android.widget.SearchView;

import pelritro.busminderdriver.Globals;

/**
 * Runs the overlay student filter as the query changes, gated by Globals.minSearchLength.
 */
public final class SearchQueryListener2 implements SearchView.OnQueryTextListener {
   public final RouteFragment fragment;
   public final SearchView searchView;


   public SearchQueryListener2(RouteFragment fragment, SearchView searchView) {
      this.fragment = fragment;
      this.searchView = searchView;
   }

   @Override
   public boolean onQueryTextChange(String newText) {
      // With a nonzero threshold, filtering starts only once the query reaches that length.
      // Shorter queries do nothing.
      if (Globals.minSearchLength != 0 && newText.length() >= Globals.minSearchLength) {
         this.fragment.searchListAdapter.new StudentFilter().filter(newText);
      } else if (Globals.minSearchLength == 0) {
         // With a zero threshold, every change clears all pending uiHandler work, reschedules
         // popupDismissTask after popupTimeoutMs, and filters.
         this.fragment.uiHandler.removeCallbacksAndMessages(null);
         this.fragment.uiHandler.postDelayed(this.fragment.popupDismissTask, this.fragment.popupTimeoutMs);
         this.fragment.searchListAdapter.new StudentFilter().filter(newText);
      }

      return true;
   }

   @Override
   public boolean onQueryTextSubmit(String query) {
      // Submitting drops focus and filters regardless of query length.
      this.searchView.clearFocus();
      this.fragment.searchListAdapter.new StudentFilter().filter(query);
      return true;
   }
}
