/*
 * Room-style data access for the region table, built around one database handle. Each write
 * (insert, delete or update) opens a transaction on the shared db, hands the Region to the
 * matching adapter, and marks success before ending the transaction. Each read acquires a pooled
 * RoomSQLiteQuery, binds its argument, walks the Cursor into Region objects, and then closes the
 * cursor and releases the statement in finally. Every method first asserts that it is not running
 * inside a suspending transaction.
 */
package app.region;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import pelritro.busminderdriver.Database.Region.RegionBusDBDatabase;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;

public final class RegionDaoImpl implements RegionDao {
	/**
	 * Shared with all three adapters, which the constructor builds on the same database.
	 */
	public final RoomDatabase db;

	public final RegionInsertAdapter insertAdapter;

	public final RegionDeleteAdapter deleteAdapter;

	public final RegionUpdateAdapter updateAdapter;

	/**
	 * The adapters are built once here and reused for every write; each one supplies its own SQL
	 * through createQuery.
	 */
	public RegionDaoImpl(final RegionBusDBDatabase db) {
		this.db = db;
		this.insertAdapter = new RegionInsertAdapter(db);
		this.deleteAdapter = new RegionDeleteAdapter(db);
		this.updateAdapter = new RegionUpdateAdapter(db);
	}

	@Override
	public final void insert(final Region region) {
		// Runs before beginTransaction, so a call from inside a suspending transaction fails
		// before any transaction is opened.
		this.db.assertNotSuspendingTransaction();
		this.db.beginTransaction();
		// If the write throws, db.setTransactionSuccessful() is skipped but db.endTransaction() still runs in finally.
		try {
			this.insertAdapter.insert(region);
			// Reached only when the insert returns normally; without it, endTransaction would roll
			// the new row back.
			this.db.setTransactionSuccessful();
		} finally {
			this.db.endTransaction();
		}
	}

	@Override
	public final ArrayList<Region> getAll() {
		// Despite the method name, this query filters on typeId, and the bound constant 3 means
		// only rows with typeId 3 are returned; no matching rows gives an empty list, never null.
		final String _sql = "SELECT * FROM region WHERE typeId =?";
		// The 1 is the number of placeholders; acquire can hand back a pooled statement, which is
		// why it is released in finally.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, 3);
		this.db.assertNotSuspendingTransaction();
		final Cursor _cursor = this.db.query(_statement);
		try {
			// Column positions are looked up once, before the loop, so a missing column throws
			// here rather than on each row.
			final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
			final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolId");
			final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
			final int _cursorIndexOfBounds = CursorUtil.getColumnIndexOrThrow(_cursor, "bounds");
			final int _cursorIndexOfAutoEndTripMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "autoEndTripMinutes");
			// Sized to the cursor's row count so the list does not need to grow while it is
			// filled.
			final ArrayList<Region> _result = new ArrayList<Region>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final Region _item;
				_item = new Region();
				final int _tmpRegionId;
				_tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId);
				_item.regionId = _tmpRegionId;
				final int _tmpSchoolId;
				_tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
				_item.schoolId = _tmpSchoolId;
				final int _tmpTypeId;
				_tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
				_item.typeId = _tmpTypeId;
				final String _tmpBounds;
				// bounds is the only field checked with isNull, so a NULL column becomes a null
				// String.
				if (_cursor.isNull(_cursorIndexOfBounds)) {
					_tmpBounds = null;
				} else {
					_tmpBounds = _cursor.getString(_cursorIndexOfBounds);
				}
				_item.bounds = _tmpBounds;
				final int _tmpAutoEndTripMinutes;
				_tmpAutoEndTripMinutes = _cursor.getInt(_cursorIndexOfAutoEndTripMinutes);
				_item.autoEndTripMinutes = _tmpAutoEndTripMinutes;
				_result.add(_item);
			}
			return _result;
		} finally {
			// Runs both on normal return and when the mapping throws.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public final Region getById(final int regionId) {
		final String _sql = "SELECT * FROM region WHERE regionId =?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, regionId);
		this.db.assertNotSuspendingTransaction();
		final Cursor _cursor = this.db.query(_statement);
		try {
			final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
			final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolId");
			final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
			final int _cursorIndexOfBounds = CursorUtil.getColumnIndexOrThrow(_cursor, "bounds");
			final int _cursorIndexOfAutoEndTripMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "autoEndTripMinutes");
			final Region _result;
			// Only the first row is read because regionId is the WHERE key; an unknown id leaves
			// moveToFirst false and the method returns null, and RegionUpsertTask relies on that
			// null to choose insert.
			if (_cursor.moveToFirst()) {
				_result = new Region();
				final int _tmpRegionId;
				_tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId);
				_result.regionId = _tmpRegionId;
				final int _tmpSchoolId;
				_tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
				_result.schoolId = _tmpSchoolId;
				final int _tmpTypeId;
				_tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
				_result.typeId = _tmpTypeId;
				final String _tmpBounds;
				if (_cursor.isNull(_cursorIndexOfBounds)) {
					_tmpBounds = null;
				} else {
					_tmpBounds = _cursor.getString(_cursorIndexOfBounds);
				}
				_result.bounds = _tmpBounds;
				final int _tmpAutoEndTripMinutes;
				_tmpAutoEndTripMinutes = _cursor.getInt(_cursorIndexOfAutoEndTripMinutes);
				_result.autoEndTripMinutes = _tmpAutoEndTripMinutes;
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public final void delete(final Region region) {
		this.db.assertNotSuspendingTransaction();
		this.db.beginTransaction();
		// Same try/finally shape as insert: db.endTransaction() runs even when the delete throws.
		try {
			// The adapter binds only regionId, so the Region's other fields have no effect on
			// which row is deleted.
			this.deleteAdapter.handle(region);
			this.db.setTransactionSuccessful();
		} finally {
			this.db.endTransaction();
		}
	}

	@Override
	public final void update(final Region route) {
		this.db.assertNotSuspendingTransaction();
		this.db.beginTransaction();
		// Same try/finally shape as insert: db.endTransaction() runs even when the update throws.
		try {
			// The row is matched by the Region's own regionId; the affected-row count from handle
			// is discarded, so an id with no row changes nothing and is not reported.
			this.updateAdapter.handle(route);
			this.db.setTransactionSuccessful();
		} finally {
			this.db.endTransaction();
		}
	}
}
