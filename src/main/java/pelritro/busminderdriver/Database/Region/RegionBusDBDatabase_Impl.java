/*
 * Backs the region database with one `region` table keyed by regionId, at schema version 1. Room
 * calls createOpenHelper, and the delegate built there creates, validates and opens the SQLite
 * file. On open it records the handle and starts the invalidation tracker that
 * createInvalidationTracker set up for that single table. clearAllTables and regionBusDao then
 * work through the same open helper, and the DAO is built on first request and shared by every
 * later caller.
 */
package pelritro.busminderdriver.Database.Region;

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
import app.region.RegionDao;
import app.region.RegionDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RegionBusDBDatabase_Impl extends RegionBusDBDatabase {
  /**
   * Set at most once, under the lock in regionBusDao(); volatile so a thread that reads it without
   * the lock sees a fully built DAO.
   */
  public volatile RegionDaoImpl _regionBusDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version. The two strings after the delegate are
    // the hashes Room checks against the row in room_master_table on open; the first must equal
    // the value inserted in createAllTables, or the database will not open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This statement must stay in step with the expected columns in onValidateSchema(). bounds is the only
        // nullable column; autoEndTripMinutes is NOT NULL, so it always holds a number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `region` (`regionId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `typeId` INTEGER NOT NULL, `bounds` TEXT, `autoEndTripMinutes` INTEGER NOT NULL, PRIMARY KEY(`regionId`))");
        // room_master_table holds a single row with id 42. INSERT OR REPLACE keeps it to that one
        // row if table creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6df67a74e700517a24e155c62d35ac49')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only `region` is dropped; room_master_table stays, so its stored hash survives.
        _db.execSQL("DROP TABLE IF EXISTS `region`");
        if (RegionBusDBDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RegionBusDBDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RegionBusDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (RegionBusDBDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RegionBusDBDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RegionBusDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before internalInitInvalidationTracker(_db) is called. Keep this order.
        RegionBusDBDatabase_Impl.this.mDatabase = _db;
        RegionBusDBDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (RegionBusDBDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RegionBusDBDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RegionBusDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's FTS content-sync triggers after a migration; the schema here defines no FTS
        // table, so there are none of its own to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of `region`: each Column gives name, type, NOT NULL flag and primary-key
        // position. regionId has position 1, as the only key column, and 0 marks a column outside
        // the key.
        final HashMap<String, TableInfo.Column> _columnsRegion = new HashMap<String, TableInfo.Column>(5);
        _columnsRegion.put("regionId", new TableInfo.Column("regionId", "INTEGER", true, 1, null, 1));
        _columnsRegion.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 0, null, 1));
        _columnsRegion.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 0, null, 1));
        _columnsRegion.put("bounds", new TableInfo.Column("bounds", "TEXT", false, 0, null, 1));
        _columnsRegion.put("autoEndTripMinutes", new TableInfo.Column("autoEndTripMinutes", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysRegion = new HashSet(0);
        final HashSet _indicesRegion = new HashSet(0);
        final TableInfo _infoRegion = new TableInfo("region", _columnsRegion, _foreignKeysRegion, _indicesRegion);
        // TableInfo.read describes the table as it is in the file, and equals compares columns,
        // foreign keys and indices. For example, a `bounds` column created NOT NULL would have
        // notNull true against the expected false, and the check would fail.
        final TableInfo _existingRegion = TableInfo.read(_db, "region");
        if (!_infoRegion.equals(_existingRegion)) {
          // The invalid result carries both descriptions, so the error Room raises shows exactly
          // which column differs.
          return new RoomOpenHelper.ValidationResult(false, "region(pelritro.busminderdriver.Database.Region.RegionBusDB).\n"
                  + " Expected:\n" + _infoRegion + "\n"
                  + " Found:\n" + _existingRegion);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Version 1 has no migrations, so there is no work before one.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }
    }, "6df67a74e700517a24e155c62d35ac49", "528a5807ded4abb62c688bd2d85a4597");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context is rejected before any helper is built. _name passes through unchecked, and a
    // null name gives an in-memory database instead of a file.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // the configured open helper factory must be a FrameworkSQLiteOpenHelperFactory
    ((FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory).getClass();
    // Attaches the callback built above, so its create, validate and open steps run when the
    // returned helper first opens the database.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public final void clearAllTables() {
    // Room's main-thread check runs before the writable database is touched.
    super.assertNotMainThread();
    // Removes rows only: the table and room_master_table remain, so the next open still validates
    // and matches the hash.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `region`");
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `region` is tracked, and no shadow tables or views are mapped to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "region");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is listed with an empty list because it needs no type converters.
    _typeConvertersMap.put(RegionDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Always empty, since version 1 needs no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so the returned list is always empty whatever specs are passed in.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final RegionDao regionBusDao() {
    // Double-checked locking: the unlocked read returns the DAO once it exists. The second check
    // inside the lock stops two threads that both saw null from building two instances.
    if (_regionBusDao != null) {
      return _regionBusDao;
    } else {
      synchronized(this) {
        if(_regionBusDao == null) {
          _regionBusDao = new RegionDaoImpl(this);
        }
        return _regionBusDao;
      }
    }
  }
}
