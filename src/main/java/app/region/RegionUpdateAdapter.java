/*
 * Supplies the update SQL and bindings for RegionDaoImpl.update, rewriting all five columns of the
 * row whose regionId matches the given Region.
 */
package app.region;

import pelritro.busminderdriver.Database.Region.RegionBusDBDatabase;


import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RegionUpdateAdapter extends EntityDeletionOrUpdateAdapter {
	public RegionUpdateAdapter(final RegionBusDBDatabase database) {
		super(database);
	}

	@Override
	public final String createQuery() {
		return "UPDATE OR ABORT `region` SET `regionId` = ?,`schoolId` = ?,`typeId` = ?,`bounds` = ?,`autoEndTripMinutes` = ? WHERE `regionId` = ?";
	}

	@Override
	public final void bind(final SupportSQLiteStatement statement, final Object o) {
		final Region entity = (Region) o;
		statement.bindLong(1, entity.regionId);
		statement.bindLong(2, entity.schoolId);
		statement.bindLong(3, entity.typeId);
		// As in the insert adapter, a null bounds becomes SQL NULL.
		if (entity.bounds == null) {
			statement.bindNull(4);
		} else {
			statement.bindString(4, entity.bounds);
		}
		statement.bindLong(5, entity.autoEndTripMinutes);
		// Placeholder 6 is the WHERE key and is bound from the same regionId as placeholder 1, so
		// an update can never move a row to a different id.
		statement.bindLong(6, entity.regionId);
	}
}
