/*
 * Opens and checks a Room-managed SQLite database with one data table, CalvoLor, at schema version
 * 2. createOpenHelper wraps an anonymous delegate in a RoomOpenHelper and gives it to the
 * configured factory as the callback, so the delegate's create, drop, open, migrate and validate
 * hooks run whenever that helper opens the file. onOpen stores the connection and attaches the
 * invalidation tracker from createInvalidationTracker, which watches CalvoLor alone. calvoLorDao
 * gives every caller one lazily built BlackSpotDaoImpl, and clearAllTables empties the table but
 * keeps its schema.
 */
package pelritro.busminderdriver.Database.CalvoLor;

import android.content.Context;

import app.calvolor.BlackSpotDao;
import app.calvolor.BlackSpotDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only the CalvoLor table is declared, in a, checked in g and named in d.
 */
public final class CalvoLorDBDatabase_Impl extends CalvoLorDBDatabase {
    /**
     * Null until the first calvoLorDao call; volatile so the unlocked first read there sees a
     * fully constructed instance that another thread set inside the lock.
     */
    public volatile BlackSpotDaoImpl _blackSpotDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 2 is the schema version this delegate creates and validates; the two strings after the
        // delegate are the hashes RoomOpenHelper compares with the one stored in room_master_table
        // when an existing file is opened, and a stored hash matching neither makes the open fail.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public final void createAllTables(final SupportSQLiteDatabase _db) {
                // Each column and its NOT NULL flag must match onValidateSchema; changing only one
                // side makes every validation fail.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CalvoLor` (`id` INTEGER NOT NULL, `blackSpotTypeId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `bearing` INTEGER NOT NULL, `height` REAL NOT NULL, `distance` INTEGER NOT NULL, `soundUrl` TEXT, `promptText` TEXT, `startDate` TEXT, `endDate` TEXT, PRIMARY KEY(`id`))");
                // Room's bookkeeping table, read on later opens for the identity hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay the same literal as the first string passed to RoomOpenHelper below. OR
                // REPLACE keeps a single row with id 42 on repeat.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d17e4c9d1fcf0f98046ece5361fca33')");
            }

            @Override
            public final void dropAllTables(final SupportSQLiteDatabase _db) {
                // Only the data table is dropped; room_master_table stays, and the next
                // createAllTables overwrites its row.
                _db.execSQL("DROP TABLE IF EXISTS `CalvoLor`");
                // Entries of mCallbacks are only touched by getClass(), so a null entry throws
                // NullPointerException and nothing else happens.
                if (CalvoLorDBDatabase_Impl.this.mCallbacks != null) {
                    int _size = CalvoLorDBDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        CalvoLorDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                if (CalvoLorDBDatabase_Impl.this.mCallbacks != null) {
                    int _size = CalvoLorDBDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        CalvoLorDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void onOpen(final SupportSQLiteDatabase _db) {
                // mDatabase is set before internalInitInvalidationTracker runs, so it already sees this _db.
                CalvoLorDBDatabase_Impl.this.mDatabase = _db;
                // Runs on every open, so the tracker is attached to the connection just stored
                // rather than to an earlier one.
                CalvoLorDBDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (CalvoLorDBDatabase_Impl.this.mCallbacks != null) {
                    int _size = CalvoLorDBDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        CalvoLorDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public final void onPostMigrate(final SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers left in the file after a migration; with
                // no FTS table declared here there is normally none to remove.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Must mirror the columns in createAllTables. The third argument is true exactly for the NOT
                // NULL columns, and only id, the primary key, has 1 as the fourth.
                final HashMap<String, TableInfo.Column> _columnsCalvoLor = new HashMap<String, TableInfo.Column>(13);
                // The null fifth argument means no DEFAULT value is expected, matching the CREATE
                // statement.
                _columnsCalvoLor.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCalvoLor.put("blackSpotTypeId", new TableInfo.Column("blackSpotTypeId", "INTEGER", true, 0, null, 1));
                _columnsCalvoLor.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsCalvoLor.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsCalvoLor.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsCalvoLor.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsCalvoLor.put("bearing", new TableInfo.Column("bearing", "INTEGER", true, 0, null, 1));
                _columnsCalvoLor.put("height", new TableInfo.Column("height", "REAL", true, 0, null, 1));
                _columnsCalvoLor.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, 1));
                _columnsCalvoLor.put("soundUrl", new TableInfo.Column("soundUrl", "TEXT", false, 0, null, 1));
                _columnsCalvoLor.put("promptText", new TableInfo.Column("promptText", "TEXT", false, 0, null, 1));
                _columnsCalvoLor.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, 1));
                _columnsCalvoLor.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
                // Empty sets declare no foreign keys or indices, so an index added to the stored
                // table makes the comparison below fail.
                final HashSet _foreignKeysCalvoLor = new HashSet<>(0);
                final HashSet _indicesCalvoLor = new HashSet<>(0);
                final TableInfo _infoCalvoLor = new TableInfo("CalvoLor", _columnsCalvoLor, _foreignKeysCalvoLor, _indicesCalvoLor);
                // Reads the columns, keys and indices SQLite reports for the stored table; a
                // missing table yields no columns, so equals fails.
                final TableInfo _existingCalvoLor = TableInfo.read(_db, "CalvoLor");
                if (!_infoCalvoLor.equals(_existingCalvoLor)) {
                    // Returning false rather than throwing leaves RoomOpenHelper to raise the
                    // error, carrying this Expected/Found text.
                    return new RoomOpenHelper.ValidationResult(false, "CalvoLor(pelritro.busminderdriver.Database.CalvoLor.CalvoLorDB).\n"
                            + " Expected:\n" + _infoCalvoLor + "\n"
                            + " Found:\n" + _existingCalvoLor);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1d17e4c9d1fcf0f98046ece5361fca33", "571e8a5e2bef5ab88ef15e59aa8282b5");
        final Context context = configuration.context;
        // A null name passes through unchanged, which SupportSQLiteOpenHelper treats as an
        // in-memory database.
        final String name = configuration.name;
        // Checked before the open helper is built, so a missing context never reaches it.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured open helper factory must be present
        ((FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory).getClass();
        // Reached only if the cast above succeeded: any other factory type throws
        // ClassCastException and a null one NullPointerException. Setting _openHelper as the
        // callback is what routes create, upgrade and open events into the delegate.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openHelper).build());
    }

    @Override
    public final void clearAllTables() {
        // Throws before the blocking delete if called on the main thread while the configuration
        // has not allowed main-thread queries.
        super.assertNotMainThread();
        // DELETE removes every row but keeps the table and room_master_table, so no re-creation or
        // validation follows.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `CalvoLor`");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views, so only CalvoLor is tracked.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CalvoLor");
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so any move between schema versions depends on
        // what the configuration provides.
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Registers the DAO with an empty list: it needs no type converters.
        _typeConvertersMap.put(BlackSpotDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final BlackSpotDao calvoLorDao() {
        // Lock-free fast path once the DAO exists.
        if (_blackSpotDao != null) {
            return _blackSpotDao;
        } else {
            synchronized(this) {
                // Rechecked under the lock because two threads can both see null above; only the
                // first builds the instance and both return it.
                if(_blackSpotDao == null) {
                    _blackSpotDao = new BlackSpotDaoImpl(this);
                }
                return _blackSpotDao;
            }
        }
    }
}
