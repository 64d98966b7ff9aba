/*
 * Creates, checks and opens the traffic_lights database and hands out its single DAO.
 * createOpenHelper gives RoomOpenHelper a delegate that creates or drops the table and writes the
 * identity hash into room_master_table. On each open, the delegate attaches the database handle
 * and the invalidation tracker, and it compares the live table with the expected column set. The
 * remaining overrides name traffic_lights for change tracking and clearing, and they report no
 * type converters, auto-migration specs or auto-migrations. trafficLightDao builds
 * TrafficLightDao_Impl once and returns that same instance on every later call.
 */
package pelritro.busminderdriver.Database.TrafficLights;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.trafficlights.TrafficLightDao;
import app.trafficlights.TrafficLightDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the single traffic_lights table, written in the shape of the other
 * databases: the schema, the schema check and the cached DAO.
 */
public final class TrafficLightsDatabase_Impl extends TrafficLightsDatabase {
  /**
   * volatile, so a thread that reads the field without the lock sees a fully built DAO once
   * another thread has stored it.
   */
  public volatile TrafficLightDao_Impl _trafficLightDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; the first string after the delegate is the
    // identity hash and must equal the one written into room_master_table, otherwise opening fails
    // the identity check.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns are those the adapters bind and TrafficLightDao_Impl reads; they must match
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `traffic_lights` (`trafficLightId` INTEGER NOT NULL, `tripId` INTEGER NOT NULL, `apiUrl` TEXT, `encodedPolygon` TEXT, `startLatitude` REAL NOT NULL, `startLongitude` REAL NOT NULL, `endLatitude` REAL NOT NULL, `endLongitude` REAL NOT NULL, `bearing` INTEGER NOT NULL, `startDistanceFrom` INTEGER NOT NULL, `endDistanceFrom` INTEGER NOT NULL, `updateSeconds` INTEGER NOT NULL, `lateSeconds` INTEGER NOT NULL, `passengerCount` INTEGER NOT NULL, PRIMARY KEY(`trafficLightId`))");
        // room_master_table keeps the identity hash that RoomOpenHelper compares on every open;
        // the hash text in the next statement must stay equal to the first hash argument below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08a6ca616f4cda85d6675a20025d2cb0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped here; room_master_table is left alone.
        _db.execSQL("DROP TABLE IF EXISTS `traffic_lights`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is set up, because the tracker is initialised on
        // this same open database.
        TrafficLightsDatabase_Impl.this.mDatabase = _db;
        TrafficLightsDatabase_Impl.this.internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers left after a migration; this schema declares no FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each entry gives the name, the type, a NOT NULL flag and the primary-key position (1
        // only for trafficLightId, 0 for all others), then no default and a final 1; it must match
        // the CREATE TABLE text column by column.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(14);
        _columns.put("trafficLightId", new TableInfo.Column("trafficLightId", "INTEGER", true, 1, null, 1));
        _columns.put("tripId", new TableInfo.Column("tripId", "INTEGER", true, 0, null, 1));
        // apiUrl and encodedPolygon are the only nullable columns, which matches the two TEXT
        // columns without NOT NULL in the create statement.
        _columns.put("apiUrl", new TableInfo.Column("apiUrl", "TEXT", false, 0, null, 1));
        _columns.put("encodedPolygon", new TableInfo.Column("encodedPolygon", "TEXT", false, 0, null, 1));
        _columns.put("startLatitude", new TableInfo.Column("startLatitude", "REAL", true, 0, null, 1));
        _columns.put("startLongitude", new TableInfo.Column("startLongitude", "REAL", true, 0, null, 1));
        _columns.put("endLatitude", new TableInfo.Column("endLatitude", "REAL", true, 0, null, 1));
        _columns.put("endLongitude", new TableInfo.Column("endLongitude", "REAL", true, 0, null, 1));
        _columns.put("bearing", new TableInfo.Column("bearing", "INTEGER", true, 0, null, 1));
        _columns.put("startDistanceFrom", new TableInfo.Column("startDistanceFrom", "INTEGER", true, 0, null, 1));
        _columns.put("endDistanceFrom", new TableInfo.Column("endDistanceFrom", "INTEGER", true, 0, null, 1));
        _columns.put("updateSeconds", new TableInfo.Column("updateSeconds", "INTEGER", true, 0, null, 1));
        _columns.put("lateSeconds", new TableInfo.Column("lateSeconds", "INTEGER", true, 0, null, 1));
        _columns.put("passengerCount", new TableInfo.Column("passengerCount", "INTEGER", true, 0, null, 1));
        final TableInfo _info = new TableInfo("traffic_lights", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "traffic_lights");
        // Any difference in columns, types, nullability, key, foreign keys or indices makes the
        // result invalid, and Room then refuses to open. The message prints the expected and found
        // descriptions side by side.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "traffic_lights(app.trafficlights.TrafficLight).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "08a6ca616f4cda85d6675a20025d2cb0", "b60428260baf6c3b91ef005379d51da2");
    // Opens the file under the configured name through the configured factory, with the delegate
    // above as its callback.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build());
  }

  @Override
  public final void clearAllTables() {
    // Throws if called on the main thread. Rows are deleted rather than the table dropped, so the
    // schema and stored hash stay in place.
    super.assertNotMainThread();
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `traffic_lights`");
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no view or shadow-table mappings, so observers are told only of changes to
    // traffic_lights.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "traffic_lights");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TrafficLightDao needs no type converters, so its list is empty.
    _typeConvertersMap.put(TrafficLightDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final TrafficLightDao trafficLightDao() {
    // Once the DAO exists it is returned without locking; the second null check inside the lock
    // keeps two threads that both saw null from building two instances.
    if (_trafficLightDao != null) {
      return _trafficLightDao;
    } else {
      synchronized(this) {
        if(_trafficLightDao == null) {
          _trafficLightDao = new TrafficLightDao_Impl(this);
        }
        return _trafficLightDao;
      }
    }
  }
}
