package app.region;

import pelritro.busminderdriver.Database.Region.RegionBusDBDatabase;

import b1.g_2;

import app.sqlite.e_2;

public final class RegionDeleteAdapter extends g_2 {
	public RegionDeleteAdapter(final RegionBusDBDatabase database) {
		super(database);
	}

	@Override
	public final String b() {
		return "DELETE FROM `region` WHERE `regionId` = ?";
	}

	@Override
	public final void c(final e_2 statement, final Object o) {
		// Only regionId is used; the other fields are ignored, and an unmatched id deletes
		// nothing.
		statement.G(1, ((Region) o).regionId);
	}
}
