/*
 * Supplies the SQL and binding for deleting one region row by key; RegionDaoImpl.delete passes in
 * each Region.
 */
package app.region;

import pelritro.busminderdriver.Database.Region.RegionBusDBDatabase;


import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RegionDeleteAdapter extends EntityDeletionOrUpdateAdapter {
	public RegionDeleteAdapter(final RegionBusDBDatabase database) {
		super(database);
	}

	@Override
	public final String createQuery() {
		return "DELETE FROM `region` WHERE `regionId` = ?";
	}

	@Override
	public final void bind(final SupportSQLiteStatement statement, final Object o) {
		// Binds the single placeholder; the cast assumes every object passed in is a Region.
		statement.bindLong(1, ((Region) o).regionId);
	}
}
