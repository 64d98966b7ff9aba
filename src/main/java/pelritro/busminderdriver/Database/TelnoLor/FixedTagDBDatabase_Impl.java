package pelritro.busminderdriver.Database.TelnoLor;

import android.content.Context;

import b1.e_2;
import b1.j_2;
import b1.o_2;
import app.telnolor.FixedTagDao;
import app.telnolor.FixedTagDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the single FixedTag table. It holds the schema, the schema check and the
 * cached DAO.
 */
public final class FixedTagDBDatabase_Impl extends FixedTagDBDatabase {
  public volatile FixedTagDaoImpl _fixedTagDao;

  @Override
  public final f1.b_2 e(e_2 configuration) {
    // The first hash literal passed below must stay identical to the one written into
    // room_master_table on create.
    final o_2 _openCallback = new o_2(configuration, new o_2.a_2(1) {
      @Override
      public void a(g1.a_2 _db) {
        // This statement must stay in step with the expected columns built in g(), or the check
        // there reports a mismatch. tagNumber is the only nullable column.
        _db.k("CREATE TABLE IF NOT EXISTS `FixedTag` (`fixedTagId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `tagNumber` TEXT, PRIMARY KEY(`fixedTagId`))");
        _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running creation again overwrites
        // that row instead of adding one.
        _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '645a09f77dbde64b65c6bd5c44f16d02')");
      }

      @Override
      public void b(g1.a_2 _db) {
        // Drops every stored tag. Afterwards the registered callbacks are only null-checked.
        _db.k("DROP TABLE IF EXISTS `FixedTag`");
        if (FixedTagDBDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = FixedTagDBDatabase_Impl.this.f.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            FixedTagDBDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void c() {
        if (FixedTagDBDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = FixedTagDBDatabase_Impl.this.f.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            FixedTagDBDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void d(g1.a_2 _db) {
        // The handle is stored before j(_db) is called. Keep this order.
        FixedTagDBDatabase_Impl.this.a = _db;
        FixedTagDBDatabase_Impl.this.j(_db);
        if (FixedTagDBDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = FixedTagDBDatabase_Impl.this.f.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            FixedTagDBDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void f(g1.a_2 _db) {
        d1.c.a(_db);
      }

      @Override
      public o_2.b_2 g(g1.a_2 _db) {
        final HashMap<String, d1.d_2.a_2> _columnsFixedTag = new HashMap<String, d1.d_2.a_2>(3);
        // The arguments line up with the CREATE statement: NOT NULL true for the two integer
        // columns, and primary-key position 1 only for fixedTagId.
        _columnsFixedTag.put("fixedTagId", new d1.d_2.a_2("fixedTagId", "INTEGER", true, 1, null, 1));
        _columnsFixedTag.put("schoolId", new d1.d_2.a_2("schoolId", "INTEGER", true, 0, null, 1));
        _columnsFixedTag.put("tagNumber", new d1.d_2.a_2("tagNumber", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysFixedTag = new HashSet(0);
        final HashSet _indicesFixedTag = new HashSet(0);
        final d1.d_2 _infoFixedTag = new d1.d_2("FixedTag", _columnsFixedTag, _foreignKeysFixedTag, _indicesFixedTag);
        // This reads the table as it exists on disk. equals also compares the empty foreign-key
        // and index sets, so adding either must happen in both places.
        final d1.d_2 _existingFixedTag = d1.d_2.a(_db, "FixedTag");
        if (!_infoFixedTag.equals(_existingFixedTag)) {
          // The message carries both descriptions so the differing column is visible. false marks
          // the stored schema as invalid.
          return new o_2.b_2("FixedTag(pelritro.busminderdriver.Database.TelnoLor.FixedTagDB).\n"
                  + " Expected:\n" + _infoFixedTag + "\n"
                  + " Found:\n" + _existingFixedTag, false);
        }
        return new o_2.b_2(null, true);
      }

      @Override
      public void e() {
      }
    }, "645a09f77dbde64b65c6bd5c44f16d02", "66f92c6aad55d447cb958f2f3161cbb1");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Only the context is checked. A null name passes through unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // the configured open helper factory must be a g1.c
    ((g1.c) configuration.a).getClass();
    return new g1.b_2(_context, _name, _openCallback, false);
  }

  @Override
  public final j_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // FixedTag is the only tracked table; there are no shadow tables or views.
    return new j_2(this, _shadowTablesMap, _viewTables, "FixedTag");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FixedTagDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends c1.a_2>> g() {
    final HashSet<Class<? extends c1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends c1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List f() {
    return Arrays.asList(new c1.b_2[0]);
  }

  @Override
  public final FixedTagDao fixedTagDao() {
    // The volatile field lets this unlocked read see a fully built DAO. The second check inside
    // the lock stops two threads from each creating one.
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
