package app.region;

import pelritro.busminderdriver.Database.Region.RegionBusDBDatabase;

import b1.g_2;

import app.sqlite.e_2;

public final class RegionUpdateAdapter extends g_2 {
	public RegionUpdateAdapter(final RegionBusDBDatabase database) {
		super(database);
	}

	@Override
	public final String b() {
		// regionId is both set and matched, so an update can never move a row to another id.
		return "UPDATE OR ABORT `region` SET `regionId` = ?,`schoolId` = ?,`typeId` = ?,`bounds` = ?,`autoEndTripMinutes` = ? WHERE `regionId` = ?";
	}

	@Override
	public final void c(final e_2 statement, final Object o) {
		final Region entity = (Region) o;
		statement.G(1, entity.regionId);
		statement.G(2, entity.schoolId);
		statement.G(3, entity.typeId);
		if (entity.bounds == null) {
			statement.q(4);
		} else {
			statement.l(4, entity.bounds);
		}
		statement.G(5, entity.autoEndTripMinutes);
		// Slot 6 fills the WHERE clause; if no row has this id, nothing changes.
		statement.G(6, entity.regionId);
	}
}
