package app.region;

import pelritro.busminderdriver.Database.Region.RegionBusDBDatabase;

import b1.g_2;

import app.sqlite.e_2;

public final class RegionInsertAdapter extends g_2 {
	public RegionInsertAdapter(final RegionBusDBDatabase database) {
		super(database);
	}

	@Override
	public final String b() {
		// OR ABORT makes inserting an already stored regionId fail instead of replacing that row.
		return "INSERT OR ABORT INTO `region` (`regionId`,`schoolId`,`typeId`,`bounds`,`autoEndTripMinutes`) VALUES (?,?,?,?,?)";
	}

	@Override
	public final void c(final e_2 statement, final Object o) {
		final Region entity = (Region) o;
		statement.G(1, entity.regionId);
		statement.G(2, entity.schoolId);
		statement.G(3, entity.typeId);
		// bounds is the only nullable column, so it alone needs a null branch.
		if (entity.bounds == null) {
			statement.q(4);
		} else {
			statement.l(4, entity.bounds);
		}
		statement.G(5, entity.autoEndTripMinutes);
	}
}
