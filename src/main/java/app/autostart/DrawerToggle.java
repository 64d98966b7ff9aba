/*
 * Keeps a DrawerArrowDrawable and a button's content description in step with drawer events.
 * Through DrawerToggleClickListener, the same button also opens or closes the drawer. Slide
 * offsets are clamped to 0..1 and passed to updateIndicator. At the fully open or fully closed
 * end, it flips the arrow's mirror and the description. At every position it sets the progress.
 */
package app.autostart;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pelritro.driver.R;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public final class DrawerToggle implements DrawerLayout.DrawerListener {
	public DrawerArrowDrawable arrowDrawable;
	public DrawerLayout drawer;
	public Button toggleButton;
	public String closeDescription;
	public String openDescription;

	public DrawerToggle(Activity activity, Button button, DrawerLayout drawer, Toolbar toolbar) {
		this.drawer = drawer;
		this.openDescription = activity.getString(R.string.open);
		this.closeDescription = activity.getString(R.string.close);

		DrawerArrowDrawable arrow = new DrawerArrowDrawable(toolbar.getContext());
		this.arrowDrawable = arrow;
		// 3 is DrawerArrowDrawable's ARROW_DIRECTION_END, which matches the end-edge drawer that
		// the click listener toggles.
		if(3 != arrow.getDirection()) {
			arrow.setDirection(3);
		}
		this.toggleButton = button;
		this.toggleButton.setOnClickListener(new DrawerToggleClickListener(this));
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		this.updateIndicator(1.0F);
	}

	@Override
	public final void onDrawerStateChanged(int newState) {
	}

	@Override
	public final void onDrawerSlide(View drawerView, float offset) {
		// Clamping keeps progress within 0..1. An offset of 1.2 becomes 1, so it also sets the
		// open-state mirror and description.
		this.updateIndicator(Math.min(1.0F, Math.max(0.0F, offset)));
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		this.updateIndicator(0.0F);
	}

	// Updates the arrow and the button description for the given drawer position (0 closed, 1 open)
	public final void updateIndicator(float position) {
		// These are exact float comparisons. A position such as 0.5 changes only the progress and
		// keeps the mirror and description from the last end reached.
		if(position == 1.0F) {
			DrawerArrowDrawable openArrow = this.arrowDrawable;
			// setVerticalMirror redraws only when the mirror changes.
			openArrow.setVerticalMirror(true);

			this.toggleButton.setContentDescription(this.closeDescription);
		} else if(position == 0.0F) {
			DrawerArrowDrawable closedArrow = this.arrowDrawable;
			closedArrow.setVerticalMirror(false);

			this.toggleButton.setContentDescription(this.openDescription);
		}

		DrawerArrowDrawable arrow = this.arrowDrawable;
		// Progress is written only when it differs, so repeated slide events at the same offset do
		// not set it again.
		if(arrow.getProgress() != position) {
			arrow.setProgress(position);
		}

	}

}
