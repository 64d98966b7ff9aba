/*
 * Stores route text per trip in one `route` table at schema version 1. Room calls
 * createOpenHelper, whose delegate creates the table, checks the file's table against the expected
 * shape, and on open records the handle and starts the invalidation tracker for `route`. The
 * clear, tracker, converter and migration overrides all describe that same single table. routeDao
 * builds its DAO on first use and hands the same instance to every later caller.
 */
package pelritro.busminderdriver.Database.Route;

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
import route.RouteDao;
import route.RouteDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RouteDatabase_Impl extends RouteDatabase {
  /**
   * Written at most once, under the lock in routeDao(); volatile so an unlocked read sees a fully
   * constructed DAO.
   */
  public volatile RouteDaoImpl _routeDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 1 is the schema version. The first string after the delegate must equal the
    // hash inserted into room_master_table below, because Room compares the two when it opens the
    // file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // tripId is the primary key, so there is at most one route text per trip, and that text
        // may be null. The columns must match onValidateSchema().
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route` (`tripId` INTEGER NOT NULL, `route` TEXT, PRIMARY KEY(`tripId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on id 42 keeps room_master_table to one row even if creation runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18e7c55531b98e4da8f527ae3bdf86a9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only `route` is dropped; room_master_table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `route`");
        if (RouteDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RouteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RouteDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (RouteDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RouteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RouteDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before internalInitInvalidationTracker(_db) is called. Keep this order.
        RouteDatabase_Impl.this.mDatabase = _db;
        RouteDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (RouteDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RouteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RouteDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers after a migration; `route` is not an FTS table,
        // so none belong to this schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: tripId is NOT NULL with primary-key position 1, and route is nullable
        // with position 0, meaning outside the key.
        final HashMap<String, TableInfo.Column> _columnsRoute = new HashMap<String, TableInfo.Column>(2);
        _columnsRoute.put("tripId", new TableInfo.Column("tripId", "INTEGER", true, 1, null, 1));
        _columnsRoute.put("route", new TableInfo.Column("route", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysRoute = new HashSet(0);
        final HashSet _indicesRoute = new HashSet(0);
        final TableInfo _infoRoute = new TableInfo("route", _columnsRoute, _foreignKeysRoute, _indicesRoute);
        // The table read from the file must equal the expected one in columns, foreign keys and
        // indices. For example, a file whose `route` column was created NOT NULL would report
        // notNull true, differ from the expected false, and fail.
        final TableInfo _existingRoute = TableInfo.read(_db, "route");
        if (!_infoRoute.equals(_existingRoute)) {
          // Both descriptions go into the message, so the mismatch can be read directly from
          // Room's error.
          return new RoomOpenHelper.ValidationResult(false, "route(pelritro.busminderdriver.Database.Route.Route).\n"
                  + " Expected:\n" + _infoRoute + "\n"
                  + " Found:\n" + _existingRoute);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing to prepare before a migration, since version 1 has none.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }
    }, "18e7c55531b98e4da8f527ae3bdf86a9", "4eb7d10cc2eae0c4ac410edb7134eaba");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Fails fast when no context is set. A null _name is passed on as is, which gives an in-memory
    // database.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // the configured open helper factory must be a FrameworkSQLiteOpenHelperFactory
    ((FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory).getClass();
    // The callback built above is attached here, so its steps run when the helper first opens the
    // database.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public final void clearAllTables() {
    // Room's main-thread check runs before the write.
    super.assertNotMainThread();
    // Deletes rows but keeps the table and room_master_table, so the next open still validates.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `route`");
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // `route` is the only tracked table, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "route");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // RouteDao needs no type converters, hence the empty list.
    _typeConvertersMap.put(RouteDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Always empty: no auto-migration specs exist at version 1.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list regardless of the specs passed in.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final RouteDao routeDao() {
    // The unlocked read returns the DAO once it is set. The null re-check under the lock ensures
    // only one RouteDaoImpl is built even when two threads race past the first check.
    if (_routeDao != null) {
      return _routeDao;
    } else {
      synchronized(this) {
        if(_routeDao == null) {
          _routeDao = new RouteDaoImpl(this);
        }
        return _routeDao;
      }
    }
  }
}
