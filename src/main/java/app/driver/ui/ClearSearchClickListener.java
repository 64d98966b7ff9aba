/*
 * On click, drops focus from the search view and hides the clear button, while leaving any typed
 * query text in place.
 */
package app.driver.ui;

import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

public final class ClearSearchClickListener implements View.OnClickListener {
	public final SearchView searchView;
	public final Button clearButton;

	public ClearSearchClickListener(SearchView view, Button button) {
		this.searchView = view;
		this.clearButton = button;
	}

	@Override
	public final void onClick(View view) {
		searchView.clearFocus();
		clearButton.setVisibility(View.GONE);
	}
}
