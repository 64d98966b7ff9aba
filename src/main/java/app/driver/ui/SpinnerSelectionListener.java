package app.driver.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles the fragment's filter spinner. A selection applies the chosen filter and clears the
 * search, while no selection shows the full student list again.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	public final StudentGridFragment fragment;

	public SpinnerSelectionListener(StudentGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int selectedPosition = fragment.filterSpinner.getSelectedItemPosition();
		StudentGridFragment.setFilter(fragment, selectedPosition);
		// With submit set to false, the empty query only clears the text and submits no search.
		fragment.searchView.setQuery("", false);
		fragment.searchView.clearFocus();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		// Points the adapter at the full students list and redraws it, undoing any filter.
		fragment.studentAdapter.displayedStudents = fragment.students;
		fragment.studentAdapter.notifyDataSetChanged();
	}
}
