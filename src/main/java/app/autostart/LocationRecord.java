/*
 * Pairs a Location with a list of samples gathered for it; the list starts empty.
 */
package app.autostart;

import android.location.Location;

import java.util.ArrayList;

public final class LocationRecord {
	public Location location;
	public ArrayList samples = new ArrayList();

	public LocationRecord(Location location) {
		this.location = location;
	}
}
