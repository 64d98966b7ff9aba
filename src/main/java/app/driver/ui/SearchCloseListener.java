package app.driver.ui;

import android.view.View;
import android.widget.SearchView;

/**
 * When the search view closes, puts the filter spinner back to the fragment's current filter,
 * shows the spinner again and hides the exit-search button.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
	public final StudentGridFragment fragment;

	public SearchCloseListener(StudentGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onClose() {
		fragment.filterSpinner.setSelection(fragment.currentFilter);
		fragment.filterSpinner.setVisibility(View.VISIBLE);
		fragment.exitSearchButton.setVisibility(View.GONE);
		// Returning false lets the SearchView carry out its default close behaviour.
		return false;
	}
}
