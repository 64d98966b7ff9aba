/*
 * Room DAO for the FixedTag table. Each read acquires a pooled RoomSQLiteQuery, runs it on the
 * shared RoomDatabase and copies cursor rows into FixedTagEntity objects, closing the cursor and
 * releasing the query in finally. Each write hands the entity to one of the three adapters built
 * in the constructor, inside its own transaction.
 */
package app.telnolor;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;

public final class FixedTagDaoImpl implements FixedTagDao {

    public final RoomDatabase database;
    public final FixedTagInsertAdapter insertAdapter;
    public final FixedTagDeleteAdapter deleteAdapter;
    public final FixedTagUpdateAdapter updateAdapter;

    /**
     * All three adapters share this database, so their statements run on the same connection and
     * transactions as the reads.
     */
    public FixedTagDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new FixedTagInsertAdapter(database);
        this.deleteAdapter = new FixedTagDeleteAdapter(database);
        this.updateAdapter = new FixedTagUpdateAdapter(database);
    }

    /**
     * Returns the first row whose tagNumber equals the argument, or null when none matches. If
     * several rows share a tag number, only the one the cursor yields first is returned.
     */
    @Override
    public final FixedTagEntity findByTagNumber(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM FixedTag WHERE tagNumber =?", 1);
        if (str == null) {
            // A null argument binds SQL NULL, and "tagNumber = NULL" is never true, so a null
            // lookup always returns null.
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Room's guard against running this blocking query while a suspending transaction is open.
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor query = roomDatabase.query(acquire);
        try {
            // Throws if the result set lacks a column, so a schema that doesn't match fails here
            // instead of reading the wrong index.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "fixedTagId");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "schoolId");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "tagNumber");
            FixedTagEntity fixedTagEntity = null;
            if (query.moveToFirst()) {
                FixedTagEntity fixedTagEntity2 = new FixedTagEntity();
                fixedTagEntity2.fixedTagId = query.getInt(columnIndex);
                fixedTagEntity2.schoolId = query.getInt(columnIndex2);
                fixedTagEntity2.tagNumber = !query.isNull(columnIndex3) ? query.getString(columnIndex3) : null;
                fixedTagEntity = fixedTagEntity2;
            }
            return fixedTagEntity;
        } finally {
            // Runs on success and on exception, so the cursor is closed and the pooled query is
            // handed back for reuse.
            query.close();
            acquire.release();
        }
    }

    /**
     * The adapter matches on fixedTagId. If no row has that id, the UPDATE changes nothing and no
     * error is raised.
     */
    @Override
    public final void update(FixedTagEntity fixedTagEntity) {
        // endTransaction() sits in finally, so it runs even if the adapter throws. setTransactionSuccessful() is skipped then, so it
        // only follows a successful write.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(fixedTagEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns every row in cursor order. An empty table gives an empty list, never null.
     */
    @Override
    public final ArrayList getAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM FixedTag", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "fixedTagId");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "schoolId");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "tagNumber");
            // The list is presized to the row count, so adding rows doesn't trigger growth.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                FixedTagEntity fixedTagEntity = new FixedTagEntity();
                fixedTagEntity.fixedTagId = query.getInt(columnIndex);
                fixedTagEntity.schoolId = query.getInt(columnIndex2);
                fixedTagEntity.tagNumber = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                arrayList.add(fixedTagEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * The insert adapter uses INSERT OR ABORT, so inserting an id that already exists throws.
     * SaveFixedTagTask calls findById first and updates instead when a row exists.
     */
    @Override
    public final void insert(FixedTagEntity fixedTagEntity) {
        // Same order as update: setTransactionSuccessful() only after a successful write, endTransaction() always.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(fixedTagEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes by fixedTagId alone. The entity's other fields play no part in the match.
     */
    @Override
    public final void delete(FixedTagEntity fixedTagEntity) {
        // Same order as update: setTransactionSuccessful() only after a successful write, endTransaction() always.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(fixedTagEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same mapping as findByTagNumber, but keyed on the integer id, which is bound as a long.
     * Returns null when no row has that id.
     */
    @Override
    public final FixedTagEntity findById(int i) {
        FixedTagEntity fixedTagEntity;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM FixedTag WHERE fixedTagId =?", 1);
        acquire.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor query = roomDatabase.query(acquire);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "fixedTagId");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "schoolId");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "tagNumber");
            if (query.moveToFirst()) {
                fixedTagEntity = new FixedTagEntity();
                fixedTagEntity.fixedTagId = query.getInt(columnIndex);
                fixedTagEntity.schoolId = query.getInt(columnIndex2);
                fixedTagEntity.tagNumber = !query.isNull(columnIndex3) ? query.getString(columnIndex3) : null;
            } else {
                fixedTagEntity = null;
            }
            return fixedTagEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
