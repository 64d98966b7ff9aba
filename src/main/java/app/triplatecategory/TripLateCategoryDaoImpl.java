/*
 * Maps TripLateCategory2 objects to rows of the TripLateCategory table and back. The constructor
 * builds three statement adapters, and insert and update share bindColumns so both use one column
 * order. Reads go through the private read helper, which turns each cursor row into a
 * TripLateCategory2 and closes the cursor and releases the query even when reading throws. Each
 * write first checks that it is not inside a suspending transaction. It then runs its adapter
 * inside a transaction that is marked successful only if the adapter returns, so a failing
 * statement is rolled back.
 */
package app.triplatecategory;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the TripLateCategory table in the same way as the other DAOs: each write runs
 * in its own transaction.
 */
public final class TripLateCategoryDaoImpl implements TripLateCategoryDao {
    public final RoomDatabase database;
    /**
     * The adapters are built on the same database, so their statements run inside the transactions
     * that insert, update and delete open.
     */
    public final EntityInsertionAdapter<TripLateCategory2> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<TripLateCategory2> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<TripLateCategory2> updateAdapter;

    public TripLateCategoryDaoImpl(RoomDatabase database) {
        this.database = database;
        // OR ABORT makes an insert whose id already exists fail with a constraint error instead of
        // replacing the row; TripLateCategoryUpsertTask avoids that case by looking the id up
        // first.
        this.insertAdapter = new EntityInsertionAdapter<TripLateCategory2>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `TripLateCategory` (`id`,`name`,`schoolId`,`domainId`,`reasonsJson`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TripLateCategory2 category) {
                bindColumns(statement, category);
            }
        };
        // Deletion matches on id alone, so the other fields of the passed category are ignored,
        // and an id with no row deletes nothing.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TripLateCategory2>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `TripLateCategory` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TripLateCategory2 category) {
                statement.bindLong(1, category.id);
            }
        };
        // The id is bound twice: position 1 is filled by bindColumns as the new value and position
        // 6 picks the row, both from the same field, so an update never changes a row's key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TripLateCategory2>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `TripLateCategory` SET `id` = ?,`name` = ?,`schoolId` = ?,`domainId` = ?,`reasonsJson` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TripLateCategory2 category) {
                bindColumns(statement, category);
                statement.bindLong(6, category.id);
            }
        };
    }

    /**
     * Binds the five columns, in table order, to positions 1 to 5.
     */
    static void bindColumns(SupportSQLiteStatement statement, TripLateCategory2 category) {
        // Positions must follow the column list in the INSERT and UPDATE texts; reordering here
        // without changing those texts would write values into the wrong columns.
        statement.bindLong(1, category.id);
        // Only the two string fields can be null and need bindNull; the int fields are always
        // bound as numbers, matching their NOT NULL columns.
        if (category.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, category.name);
        }
        statement.bindLong(3, category.schoolId);
        statement.bindLong(4, category.domainId);
        if (category.reasonsJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, category.reasonsJson);
        }
    }

    @Override
    public final List<TripLateCategory2> getAll() {
        // The query is acquired with zero bind slots because it takes no arguments; an empty table
        // gives an empty list, not null.
        return read(RoomSQLiteQuery.acquire("SELECT * FROM TripLateCategory", 0));
    }

    @Override
    public final TripLateCategory2 getTripLateCategory(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TripLateCategory WHERE id =?", 1);
        query.bindLong(1, id);
        List<TripLateCategory2> rows = read(query);
        // id is the primary key, so at most one row comes back; an empty result becomes null, as
        // the interface promises.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<TripLateCategory2> read(RoomSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query);
        try {
            // Columns are found by name, not position, so SELECT * maps correctly whatever the
            // column order; a missing column throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int schoolIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schoolId");
            int domainIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "domainId");
            int reasonsJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reasonsJson");
            ArrayList<TripLateCategory2> categories = new ArrayList<>(cursor.getCount());
            // isNull keeps a SQL NULL in name or reasonsJson as a Java null in the object.
            while (cursor.moveToNext()) {
                categories.add(new TripLateCategory2(cursor.getInt(idIndex),
                        cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex),
                        cursor.getInt(schoolIdIndex),
                        cursor.getInt(domainIdIndex),
                        cursor.isNull(reasonsJsonIndex) ? null : cursor.getString(reasonsJsonIndex)));
            }
            return categories;
        } finally {
            // Runs whether the loop finishes or throws, so the cursor is closed and the query is
            // handed back to RoomSQLiteQuery's pool in both cases.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insert(TripLateCategory2 category) {
        this.database.assertNotSuspendingTransaction();
        // endTransaction commits only if setTransactionSuccessful was reached, so an exception
        // from the adapter rolls back and still propagates to the caller.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(category);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void update(TripLateCategory2 category) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE; a category whose id has no row changes nothing and raises no
            // error.
            this.updateAdapter.handle(category);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void delete(TripLateCategory2 category) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(category);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
