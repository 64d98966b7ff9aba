/*
 * Implements RouteDao on Room's `route` table. The constructor builds three statement adapters
 * once: insert and update share bindColumns so the tripId and route positions match, and update
 * and delete bind the record's tripId into their WHERE clause. findByTripId runs a parameterised
 * SELECT and maps at most one row. Each public method first asserts it is not inside a suspending
 * transaction before it touches the database.
 */
package route;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.routes.RouteRecord;

/**
 * Reads and writes the route table of RouteDatabase in the same way as the other DAOs: each write
 * runs in its own transaction.
 */
public final class RouteDaoImpl implements RouteDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<RouteRecord> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<RouteRecord> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<RouteRecord> updateAdapter;

    public RouteDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<RouteRecord>(database) {
            @Override
            public String createQuery() {
                // With OR ABORT, any constraint conflict fails the statement, so insert throws
                // before setTransactionSuccessful and the transaction rolls back.
                return "INSERT OR ABORT INTO `route` (`tripId`,`route`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RouteRecord record) {
                bindColumns(statement, record);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RouteRecord>(database) {
            @Override
            public String createQuery() {
                // Only the record's tripId is used, so its route value has no effect on which row
                // goes.
                return "DELETE FROM `route` WHERE `tripId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RouteRecord record) {
                statement.bindLong(1, record.tripId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RouteRecord>(database) {
            @Override
            public String createQuery() {
                // The WHERE uses the record's own tripId, so SET rewrites tripId to the same
                // value; a tripId with no row changes nothing and raises no error.
                return "UPDATE OR ABORT `route` SET `tripId` = ?,`route` = ? WHERE `tripId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RouteRecord record) {
                bindColumns(statement, record);
                // Position 3 fills the WHERE placeholder after bindColumns has filled the two SET
                // values.
                statement.bindLong(3, record.tripId);
            }
        };
    }

    /**
     * Binds tripId and route, in table order, to positions 1 and 2.
     */
    static void bindColumns(SupportSQLiteStatement statement, RouteRecord record) {
        statement.bindLong(1, record.tripId);
        // A null route is stored as SQL NULL, and findByTripId turns it back into null through its
        // isNull check.
        if (record.route == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, record.route);
        }
    }

    @Override
    public final RouteRecord findByTripId(int tripId) {
        // The 1 is the placeholder count. The statement comes from Room's pool and goes back in
        // the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM route WHERE tripId =?", 1);
        query.bindLong(1, tripId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query);
        try {
            int tripIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tripId");
            int routeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "route");
            RouteRecord record = null;
            // Only the first row is read; with no match, record stays null.
            if (cursor.moveToFirst()) {
                record = new RouteRecord();
                record.tripId = cursor.getInt(tripIdIndex);
                record.route = cursor.isNull(routeIndex) ? null : cursor.getString(routeIndex);
            }
            return record;
        } finally {
            cursor.close();
            // The cursor is closed before the pooled query is released, even when a column lookup
            // throws.
            query.release();
        }
    }

    @Override
    public final void insert(RouteRecord record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(record);
            // Without this call endTransaction rolls back, so a throwing insert leaves the table
            // unchanged.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void update(RouteRecord record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows affected, and it is discarded here, so updating a
            // trip with no stored route passes silently.
            this.updateAdapter.handle(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void delete(RouteRecord record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
