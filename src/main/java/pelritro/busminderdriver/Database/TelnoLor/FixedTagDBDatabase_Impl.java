/*
 * Keeps fixed tags in one `FixedTag` table keyed by fixedTagId, at schema version 1. Room calls
 * createOpenHelper, and its delegate creates the table, compares the table on disk with the
 * expected shape, and on open records the handle and starts invalidation tracking for `FixedTag`.
 * The remaining overrides describe the same single table. fixedTagDao builds one DAO on first use
 * and returns it to every caller after that.
 */
package pelritro.busminderdriver.Database.TelnoLor;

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
import app.telnolor.FixedTagDao;
import app.telnolor.FixedTagDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FixedTagDBDatabase_Impl extends FixedTagDBDatabase {
  /**
   * Assigned at most once inside the synchronized block of fixedTagDao(); volatile so readers
   * outside the lock never see a partly built DAO.
   */
  public volatile FixedTagDaoImpl _fixedTagDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The first hash after the delegate must match the one inserted
    // into room_master_table, because Room compares them when the file opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This statement must stay in step with the expected columns built in onValidateSchema(), or the check
        // there reports a mismatch. tagNumber is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FixedTag` (`fixedTagId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `tagNumber` TEXT, PRIMARY KEY(`fixedTagId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table keeps a single row, id 42; INSERT OR REPLACE overwrites it rather than
        // adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '645a09f77dbde64b65c6bd5c44f16d02')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only `FixedTag`; the table name is mixed-case and must match the name used in
        // every other statement and in the tracker.
        _db.execSQL("DROP TABLE IF EXISTS `FixedTag`");
        if (FixedTagDBDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = FixedTagDBDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            FixedTagDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (FixedTagDBDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = FixedTagDBDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            FixedTagDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before internalInitInvalidationTracker(_db) is called. Keep this order.
        FixedTagDBDatabase_Impl.this.mDatabase = _db;
        FixedTagDBDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (FixedTagDBDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = FixedTagDBDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            FixedTagDBDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Clears Room's FTS content-sync triggers after a migration; FixedTag is a plain table, so
        // this schema adds none.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: fixedTagId is NOT NULL at primary-key position 1, schoolId is NOT NULL
        // outside the key (position 0), and tagNumber is nullable.
        final HashMap<String, TableInfo.Column> _columnsFixedTag = new HashMap<String, TableInfo.Column>(3);
        _columnsFixedTag.put("fixedTagId", new TableInfo.Column("fixedTagId", "INTEGER", true, 1, null, 1));
        _columnsFixedTag.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 0, null, 1));
        _columnsFixedTag.put("tagNumber", new TableInfo.Column("tagNumber", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysFixedTag = new HashSet(0);
        final HashSet _indicesFixedTag = new HashSet(0);
        final TableInfo _infoFixedTag = new TableInfo("FixedTag", _columnsFixedTag, _foreignKeysFixedTag, _indicesFixedTag);
        // Reads the table as it exists and compares columns, foreign keys and indices. For
        // example, a file where schoolId was created without NOT NULL would show notNull false
        // against the expected true, and validation would fail.
        final TableInfo _existingFixedTag = TableInfo.read(_db, "FixedTag");
        if (!_infoFixedTag.equals(_existingFixedTag)) {
          // The message holds both descriptions, so the mismatch is visible in the error Room
          // raises.
          return new RoomOpenHelper.ValidationResult(false, "FixedTag(pelritro.busminderdriver.Database.TelnoLor.FixedTagDB).\n"
                  + " Expected:\n" + _infoFixedTag + "\n"
                  + " Found:\n" + _existingFixedTag);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No migrations exist for version 1, so nothing runs beforehand.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }
    }, "645a09f77dbde64b65c6bd5c44f16d02", "66f92c6aad55d447cb958f2f3161cbb1");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Rejects a missing context before building the helper. The name is not checked, and null
    // gives an in-memory database.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // the configured open helper factory must be a FrameworkSQLiteOpenHelperFactory
    ((FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory).getClass();
    // Attaches the callback above, so table creation, validation and onOpen run when the helper
    // first opens the file.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public final void clearAllTables() {
    // Room's main-thread check comes first, before the writable database is opened.
    super.assertNotMainThread();
    // Removes all rows but keeps the table and room_master_table, so validation and the hash check
    // still pass on reopen.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `FixedTag`");
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are told about `FixedTag` only; no shadow tables or views are mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FixedTag");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // FixedTagDao is registered with no required type converters.
    _typeConvertersMap.put(FixedTagDao.class, Collections.emptyList());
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
    // No auto-migrations exist; the specs argument is not used.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final FixedTagDao fixedTagDao() {
    // Fast path without locking once the DAO exists. The second null check inside
    // synchronized(this) keeps racing threads from creating two FixedTagDaoImpl instances.
    if (_fixedTagDao != null) {
      return _fixedTagDao;
    } else {
      synchronized(this) {
        if(_fixedTagDao == null) {
          _fixedTagDao = new FixedTagDaoImpl(this);
        }
        return _fixedTagDao;
      }
    }
  }
}
