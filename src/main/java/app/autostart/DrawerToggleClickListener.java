package app.autostart;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

// Opens or closes the drawer on the end edge
public final class DrawerToggleClickListener implements View.OnClickListener {
	public final DrawerToggle owner;

	public DrawerToggleClickListener(DrawerToggle owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		DrawerToggle toggle = this.owner;
		// This single gravity value drives the lookup in both branches and the error text, so it
		// is changed in one place.
		int gravity = 8388613;
		View drawerView = toggle.drawer.d(gravity);
		if(drawerView != null ? DrawerLayout.l(drawerView) : false) {
			DrawerLayout drawer = toggle.drawer;
			View openView = drawer.d(gravity);
			if(openView == null) {
				// A click throws rather than being ignored when the layout has no drawer at this
				// gravity.
				throw new IllegalArgumentException(new StringBuilder("No drawer view found with gravity ")
						.append(DrawerLayout.i(gravity)).toString());
			}
			drawer.b(openView);
		} else {
			DrawerLayout drawer = toggle.drawer;
			View closedView = drawer.d(gravity);
			if(closedView == null) {
				throw new IllegalArgumentException(new StringBuilder("No drawer view found with gravity ")
						.append(DrawerLayout.i(gravity)).toString());
			}
			drawer.n(closedView);
		}
	}

}
