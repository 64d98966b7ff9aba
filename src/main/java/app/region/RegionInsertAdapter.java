/*
 * Supplies the insert SQL and the column bindings that RegionDaoImpl.insert uses to write a new
 * region row. Because of INSERT OR ABORT, a constraint conflict aborts the statement instead of
 * replacing the existing row.
 */
package app.region;

import pelritro.busminderdriver.Database.Region.RegionBusDBDatabase;


import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RegionInsertAdapter extends EntityInsertionAdapter {
	public RegionInsertAdapter(final RegionBusDBDatabase database) {
		super(database);
	}

	@Override
	public final String createQuery() {
		return "INSERT OR ABORT INTO `region` (`regionId`,`schoolId`,`typeId`,`bounds`,`autoEndTripMinutes`) VALUES (?,?,?,?,?)";
	}

	@Override
	public final void bind(final SupportSQLiteStatement statement, final Object o) {
		final Region entity = (Region) o;
		// Placeholders 1 to 5 follow the column order in createQuery.
		statement.bindLong(1, entity.regionId);
		statement.bindLong(2, entity.schoolId);
		statement.bindLong(3, entity.typeId);
		// bindString does not accept null, so a null bounds is bound as SQL NULL instead.
		if (entity.bounds == null) {
			statement.bindNull(4);
		} else {
			statement.bindString(4, entity.bounds);
		}
		statement.bindLong(5, entity.autoEndTripMinutes);
	}
}
