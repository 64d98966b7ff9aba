/*
 * Creates, checks and opens a Room-managed SQLite database whose one data table, Facilities, holds
 * named places with an address, coordinates, integer male and female columns, a description and
 * opening hours, at schema version 2. createOpenHelper wraps the schema delegate in a
 * RoomOpenHelper and sets it as the callback of the helper the configured factory builds. onOpen
 * keeps the connection and attaches the tracker from createInvalidationTracker. facilitiesDao
 * shares one FacilityDaoImpl across all callers, and clearAllTables deletes rows without touching
 * the schema.
 */
package pelritro.busminderdriver.Database.Facilities;

import android.content.Context;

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

import facility.db.FacilityDao;
import facility.db.FacilityDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Same structure as the CalvoLor database but declares only the Facilities table.
 */
public final class FacilitiesDBDatabase_Impl extends FacilitiesDBDatabase {
    /**
     * Stays null until facilitiesDao first runs; volatile lets the unlocked check there see an
     * instance fully built by another thread.
     */
    public volatile FacilityDaoImpl _facilitiesDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate validates schema version 2, and the two hash strings after it are checked
        // against room_master_table whenever an existing file opens; a stored hash equal to
        // neither aborts the open.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public final void createAllTables(final SupportSQLiteDatabase _db) {
                // The column types and NOT NULL flags here are what onValidateSchema expects, so
                // both must change together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Facilities` (`id` INTEGER NOT NULL, `name` TEXT, `address` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `male` INTEGER NOT NULL, `female` INTEGER NOT NULL, `description` TEXT, `openHours` TEXT, PRIMARY KEY(`id`))");
                // Bookkeeping table Room reads on every later open for the identity hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must match the first string passed to RoomOpenHelper below. OR REPLACE keeps one
                // row with id 42.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03d01157f1ecc75ef05846daf7ef3785')");
            }

            @Override
            public final void dropAllTables(final SupportSQLiteDatabase _db) {
                // Drops only the data table; the room_master_table row survives and is overwritten
                // by the next createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `Facilities`");
                // Entries of mCallbacks are only touched by getClass(), so the only effect is a
                // NullPointerException on a null entry.
                if (FacilitiesDBDatabase_Impl.this.mCallbacks != null) {
                    int _size = FacilitiesDBDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        FacilitiesDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                if (FacilitiesDBDatabase_Impl.this.mCallbacks != null) {
                    int _size = FacilitiesDBDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        FacilitiesDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void onOpen(final SupportSQLiteDatabase _db) {
                // Stored first so internalInitInvalidationTracker and later queries use this
                // connection.
                FacilitiesDBDatabase_Impl.this.mDatabase = _db;
                // Repeated on every open so the tracker follows the newest connection.
                FacilitiesDBDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (FacilitiesDBDatabase_Impl.this.mCallbacks != null) {
                    int _size = FacilitiesDBDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        FacilitiesDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public final void onPostMigrate(final SupportSQLiteDatabase _db) {
                // Clears any full-text-search sync triggers left after a migration; with no FTS
                // table here there is usually nothing to remove.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Must match the columns in createAllTables. true marks the NOT NULL columns, and 1 in the
                // fourth argument marks only id, the primary key.
                final HashMap<String, TableInfo.Column> _columnsFacilities = new HashMap<String, TableInfo.Column>(9);
                // The fifth argument null means no DEFAULT value, matching the CREATE statement.
                _columnsFacilities.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFacilities.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsFacilities.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsFacilities.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsFacilities.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsFacilities.put("male", new TableInfo.Column("male", "INTEGER", true, 0, null, 1));
                _columnsFacilities.put("female", new TableInfo.Column("female", "INTEGER", true, 0, null, 1));
                _columnsFacilities.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsFacilities.put("openHours", new TableInfo.Column("openHours", "TEXT", false, 0, null, 1));
                // No foreign keys or indices are expected, so one added to the stored table fails
                // the check below.
                final HashSet _foreignKeysFacilities = new HashSet<>(0);
                final HashSet _indicesFacilities = new HashSet<>(0);
                final TableInfo _infoFacilities = new TableInfo("Facilities", _columnsFacilities, _foreignKeysFacilities, _indicesFacilities);
                // Reads what SQLite reports for the stored table; if the table is missing there
                // are no columns and equals returns false.
                final TableInfo _existingFacilities = TableInfo.read(_db, "Facilities");
                if (!_infoFacilities.equals(_existingFacilities)) {
                    // A false result lets RoomOpenHelper throw, carrying this Expected and Found
                    // text.
                    return new RoomOpenHelper.ValidationResult(false, "Facilities(pelritro.busminderdriver.Database.Facilities.FacilitiesDB).\n"
                            + " Expected:\n" + _infoFacilities + "\n"
                            + " Found:\n" + _existingFacilities);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "03d01157f1ecc75ef05846daf7ef3785", "4d23d15851b90b3e8fc0e41bf3303a2a");
        final Context context = configuration.context;
        // A null name is passed on unchanged and gives an in-memory database.
        final String name = configuration.name;
        // Rejected before the open helper is constructed.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured open helper factory must be present
        ((FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory).getClass();
        // Runs only after the cast above: a factory of another type throws ClassCastException and
        // a null one NullPointerException. The RoomOpenHelper callback makes create, upgrade and
        // open events reach the delegate.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openHelper).build());
    }

    @Override
    public final void clearAllTables() {
        // Throws on the main thread unless the configuration allows main-thread queries, before
        // the blocking delete runs.
        super.assertNotMainThread();
        // Deletes every row; the table, its schema and room_master_table remain, so nothing is
        // re-created or re-validated.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `Facilities`");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // With both maps empty and no views, Facilities is the only table whose changes are
        // reported.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Facilities");
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // An empty list: a schema version change depends on what the configuration supplies.
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters, hence the empty list.
        _typeConvertersMap.put(FacilityDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final FacilityDao facilitiesDao() {
        // No locking once the DAO exists.
        if (_facilitiesDao != null) {
            return _facilitiesDao;
        } else {
            synchronized(this) {
                // Checked again under the lock because two threads can both pass the null test
                // above; only the first constructs the DAO.
                if(_facilitiesDao == null) {
                    _facilitiesDao = new FacilityDaoImpl(this);
                }
                return _facilitiesDao;
            }
        }
    }
}
