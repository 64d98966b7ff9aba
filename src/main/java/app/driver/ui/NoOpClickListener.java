package app.driver.ui;

import android.view.View;

/**
 * Click listener whose onClick ignores every click it receives.
 */
public final class NoOpClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
	}
}
