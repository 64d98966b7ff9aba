/*
 * Creates, checks and opens the TripLateCategory database and supplies the DAO that categoryDao
 * returns. The open-helper delegate creates the five-column table with id as primary key and
 * stores the identity hash. On every open, the delegate compares the live table with the expected
 * columns. Clearing deletes rows only, change tracking covers this one table, and no converters or
 * migrations are declared. The DAO is built on first use and then shared.
 */
package pelritro.busminderdriver.Database.TripLateCategory;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.triplatecategory.TripLateCategoryDao;
import app.triplatecategory.TripLateCategoryDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the single TripLateCategory table, written in the shape of the other
 * databases: the schema, the schema check and the cached DAO.
 */
public final class TripLateCategoryDatabase_Impl extends TripLateCategoryDatabase {
  /**
   * volatile, so the lock-free read in categoryDao never sees a partly built DAO.
   */
  public volatile TripLateCategoryDaoImpl _categoryDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the first hash string must equal the one inserted into room_master_table
    // in createAllTables, or the identity check fails when the database is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns are those the adapters bind and TripLateCategoryDaoImpl reads; they must match
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripLateCategory` (`id` INTEGER NOT NULL, `name` TEXT, `schoolId` INTEGER NOT NULL, `domainId` INTEGER NOT NULL, `reasonsJson` TEXT, PRIMARY KEY(`id`))");
        // Holds the identity hash compared on each open; the text in the next statement must track
        // the RoomOpenHelper argument.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73eb8e2a7c67a578e340865a5678b0e4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only TripLateCategory; room_master_table is untouched.
        _db.execSQL("DROP TABLE IF EXISTS `TripLateCategory`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is initialised, since the tracker works on this same handle.
        TripLateCategoryDatabase_Impl.this.mDatabase = _db;
        TripLateCategoryDatabase_Impl.this.internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(5);
        // id has primary-key position 1 and every other column has 0. name and reasonsJson are the
        // nullable columns, matching the CREATE TABLE text and the isNull checks in
        // TripLateCategoryDaoImpl.
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columns.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 0, null, 1));
        _columns.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, 1));
        _columns.put("reasonsJson", new TableInfo.Column("reasonsJson", "TEXT", false, 0, null, 1));
        final TableInfo _info = new TableInfo("TripLateCategory", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "TripLateCategory");
        // A mismatch returns false with the expected and found descriptions, and the open stops
        // there instead of handing out a DAO over a different table shape.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "TripLateCategory(app.triplatecategory.TripLateCategory2).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "73eb8e2a7c67a578e340865a5678b0e4", "84711f0ed9cd1ec56bf8eae45bce8723");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build());
  }

  @Override
  public final void clearAllTables() {
    // Throws on the main thread; only rows are deleted, so the table and the stored hash remain.
    super.assertNotMainThread();
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `TripLateCategory`");
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Only TripLateCategory is tracked, with no view or shadow-table mappings.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "TripLateCategory");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TripLateCategoryDao.class, Collections.<Class<?>>emptyList());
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
  public final TripLateCategoryDao categoryDao() {
    // Returns the cached DAO without locking. The check repeated under the lock stops two threads
    // that both saw null from creating separate instances.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new TripLateCategoryDaoImpl(this);
        }
        return _categoryDao;
      }
    }
  }
}
