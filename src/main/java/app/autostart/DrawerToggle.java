package app.autostart;

import android.app.Activity;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pelritro.driver.R;

import drawable.ArrowDrawable;

/**
 * Keeps the arrow drawable and the button's content description in step with the drawer position.
 */
public final class DrawerToggle implements DrawerLayout.d_2 {
	public ArrowDrawable arrowDrawable;
	public DrawerLayout drawer;
	public Button toggleButton;
	public String closeDescription;
	public String openDescription;

	public DrawerToggle(Activity activity, Button button, DrawerLayout drawer, Toolbar toolbar) {
		this.drawer = drawer;
		this.openDescription = activity.getString(R.string.open);
		this.closeDescription = activity.getString(R.string.close);

		ArrowDrawable arrow = new ArrowDrawable(toolbar.getContext());
		this.arrowDrawable = arrow;
		// Direction is written only when it differs, which avoids a needless redraw.
		if(3 != arrow.direction) {
			arrow.direction = 3;
			arrow.invalidateSelf();
		}
		this.toggleButton = button;
		this.toggleButton.setOnClickListener(new DrawerToggleClickListener(this));
	}

	@Override
	public final void a() {
		this.updateIndicator(1.0F);
	}

	@Override
	public final void b() {
	}

	@Override
	public final void c(float offset) {
		// Offsets outside 0..1 are clamped before use, so the arrow never gets progress beyond its
		// ends.
		this.updateIndicator(Math.min(1.0F, Math.max(0.0F, offset)));
	}

	@Override
	public final void d() {
		this.updateIndicator(0.0F);
	}

	// Updates the arrow and the button description for the given drawer position (0 closed, 1 open)
	public final void updateIndicator(float position) {
		// Only the exact ends 0 and 1 flip the arrow and the description, while positions in
		// between move only the progress. The description names the action the button will take.
		if(position == 1.0F) {
			ArrowDrawable openArrow = this.arrowDrawable;
			if(!openArrow.mirrored) {
				openArrow.mirrored = true;
				openArrow.invalidateSelf();
			}

			this.toggleButton.setContentDescription(this.closeDescription);
		} else if(position == 0.0F) {
			ArrowDrawable closedArrow = this.arrowDrawable;
			if(closedArrow.mirrored) {
				closedArrow.mirrored = false;
				closedArrow.invalidateSelf();
			}

			this.toggleButton.setContentDescription(this.openDescription);
		}

		ArrowDrawable arrow = this.arrowDrawable;
		// Redraws only when progress changes.
		if(arrow.progress != position) {
			arrow.progress = position;
			arrow.invalidateSelf();
		}

	}

}
