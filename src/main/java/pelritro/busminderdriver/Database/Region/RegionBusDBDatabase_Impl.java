package pelritro.busminderdriver.Database.Region;

import android.content.Context;

import b1.e_2;
import b1.j_2;
import b1.o_2;
import app.region.RegionDao;
import app.region.RegionDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the single region table. It holds the schema, the schema check and the
 * cached DAO.
 */
public final class RegionBusDBDatabase_Impl extends RegionBusDBDatabase {
  public volatile RegionDaoImpl _regionBusDao;

  @Override
  public final f1.b_2 e(e_2 configuration) {
    // The first hash literal passed below must stay identical to the one written into
    // room_master_table on create.
    final o_2 _openCallback = new o_2(configuration, new o_2.a_2(1) {
      @Override
      public void a(g1.a_2 _db) {
        // This statement must stay in step with the expected columns in g(). bounds is the only
        // nullable column; autoEndTripMinutes is NOT NULL, so it always holds a number.
        _db.k("CREATE TABLE IF NOT EXISTS `region` (`regionId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `typeId` INTEGER NOT NULL, `bounds` TEXT, `autoEndTripMinutes` INTEGER NOT NULL, PRIMARY KEY(`regionId`))");
        _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running creation again overwrites it
        // instead of duplicating it.
        _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6df67a74e700517a24e155c62d35ac49')");
      }

      @Override
      public void b(g1.a_2 _db) {
        // Drops every stored region. Afterwards the registered callbacks are only null-checked.
        _db.k("DROP TABLE IF EXISTS `region`");
        if (RegionBusDBDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = RegionBusDBDatabase_Impl.this.f.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RegionBusDBDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void c() {
        if (RegionBusDBDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = RegionBusDBDatabase_Impl.this.f.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RegionBusDBDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void d(g1.a_2 _db) {
        // The handle is stored before j(_db) is called. Keep this order.
        RegionBusDBDatabase_Impl.this.a = _db;
        RegionBusDBDatabase_Impl.this.j(_db);
        if (RegionBusDBDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = RegionBusDBDatabase_Impl.this.f.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RegionBusDBDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void f(g1.a_2 _db) {
        d1.c.a(_db);
      }

      @Override
      public o_2.b_2 g(g1.a_2 _db) {
        final HashMap<String, d1.d_2.a_2> _columnsRegion = new HashMap<String, d1.d_2.a_2>(5);
        // The arguments line up with the CREATE statement: NOT NULL true for the four integer
        // columns, and primary-key position 1 only for regionId.
        _columnsRegion.put("regionId", new d1.d_2.a_2("regionId", "INTEGER", true, 1, null, 1));
        _columnsRegion.put("schoolId", new d1.d_2.a_2("schoolId", "INTEGER", true, 0, null, 1));
        _columnsRegion.put("typeId", new d1.d_2.a_2("typeId", "INTEGER", true, 0, null, 1));
        _columnsRegion.put("bounds", new d1.d_2.a_2("bounds", "TEXT", false, 0, null, 1));
        _columnsRegion.put("autoEndTripMinutes", new d1.d_2.a_2("autoEndTripMinutes", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysRegion = new HashSet(0);
        final HashSet _indicesRegion = new HashSet(0);
        final d1.d_2 _infoRegion = new d1.d_2("region", _columnsRegion, _foreignKeysRegion, _indicesRegion);
        // This reads the table as it exists on disk. equals also compares the empty foreign-key
        // and index sets, so any index added to the CREATE must be added here too.
        final d1.d_2 _existingRegion = d1.d_2.a(_db, "region");
        if (!_infoRegion.equals(_existingRegion)) {
          // The message carries both descriptions so the differing column is visible. false marks
          // the stored schema as invalid.
          return new o_2.b_2("region(pelritro.busminderdriver.Database.Region.RegionBusDB).\n"
                  + " Expected:\n" + _infoRegion + "\n"
                  + " Found:\n" + _existingRegion, false);
        }
        return new o_2.b_2(null, true);
      }

      @Override
      public void e() {
      }
    }, "6df67a74e700517a24e155c62d35ac49", "528a5807ded4abb62c688bd2d85a4597");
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
    // region is the only tracked table; there are no shadow tables or views.
    return new j_2(this, _shadowTablesMap, _viewTables, "region");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // RegionDao needs no type converters.
    _typeConvertersMap.put(RegionDao.class, Collections.emptyList());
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
  public final RegionDao regionBusDao() {
    // The volatile field lets this unlocked read see a fully built DAO. The second check inside
    // the lock stops two threads from each creating one.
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
