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
		if(toggle.drawer.isDrawerOpen(gravity)) {
			// A click throws rather than being ignored when the layout has no drawer at this
			// gravity ("No drawer view found with gravity ...").
			toggle.drawer.closeDrawer(gravity);
		} else {
			toggle.drawer.openDrawer(gravity);
		}
	}

}
