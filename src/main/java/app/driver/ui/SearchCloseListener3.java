package app.driver.ui;

import android.view.View;

/**
 * Leaves search mode and returns the grid to the filter that was active before searching.
 */
public final class SearchCloseListener3 implements View.OnClickListener {
	/** Reference to the StudentGridFragment that contains the search view and filter controls */
	public final StudentGridFragment activity;

	/**
	 * Constructor for SearchCloseListener3.
	 * 
	 * @param activityIn The StudentGridFragment containing the search view and filter spinner
	 */
	public SearchCloseListener3(StudentGridFragment activityIn) { activity = activityIn; }
	
	/**
	 * Called when the search close button is clicked.
	 * 
	 * This method restores the previous filter selection, shows the filter spinner,
	 * hides the exit search button, clears focus from the search view and clears
	 * the search query.
	 * 
	 * @param v The view that was clicked
	 */
	@Override
	public void onClick(View v) {
		// Reapplies currentFilter before the query is cleared, so the list goes back to the saved
		// filter.
		StudentGridFragment.setFilter(activity, activity.currentFilter);
		activity.filterSpinner.setVisibility(View.VISIBLE);
		activity.exitSearchButton.setVisibility(View.GONE);
		activity.searchView.clearFocus();
		// Passing false clears the text without submitting an empty search.
		activity.searchView.setQuery("", false);
	}
}
