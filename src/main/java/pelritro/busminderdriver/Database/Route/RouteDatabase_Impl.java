package pelritro.busminderdriver.Database.Route;

import android.content.Context;

import b1.e_2;
import b1.j_2;
import b1.o_2;
import route.RouteDao;
import route.RouteDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the single route table. It holds the schema, the schema check and the
 * cached DAO.
 */
public final class RouteDatabase_Impl extends RouteDatabase {
  public volatile RouteDaoImpl _routeDao;

  @Override
  public final f1.b_2 e(e_2 configuration) {
    // The first hash literal passed below must stay identical to the one written into
    // room_master_table on create.
    final o_2 _openCallback = new o_2(configuration, new o_2.a_2(1) {
      @Override
      public void a(g1.a_2 _db) {
        // tripId is the primary key, so there is at most one route text per trip, and that text
        // may be null. The columns must match g().
        _db.k("CREATE TABLE IF NOT EXISTS `route` (`tripId` INTEGER NOT NULL, `route` TEXT, PRIMARY KEY(`tripId`))");
        _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running creation again overwrites
        // it.
        _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18e7c55531b98e4da8f527ae3bdf86a9')");
      }

      @Override
      public void b(g1.a_2 _db) {
        // Drops every stored route. Afterwards the registered callbacks are only null-checked.
        _db.k("DROP TABLE IF EXISTS `route`");
        if (RouteDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = RouteDatabase_Impl.this.f.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RouteDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void c() {
        if (RouteDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = RouteDatabase_Impl.this.f.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RouteDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void d(g1.a_2 _db) {
        // The handle is stored before j(_db) is called. Keep this order.
        RouteDatabase_Impl.this.a = _db;
        RouteDatabase_Impl.this.j(_db);
        if (RouteDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = RouteDatabase_Impl.this.f.size(); _i < _size; _i++) {
            // registered callbacks have no hook here; each one is only null-checked
            RouteDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void f(g1.a_2 _db) {
        d1.c.a(_db);
      }

      @Override
      public o_2.b_2 g(g1.a_2 _db) {
        final HashMap<String, d1.d_2.a_2> _columnsRoute = new HashMap<String, d1.d_2.a_2>(2);
        // The arguments line up with the CREATE statement: tripId is NOT NULL with primary-key
        // position 1, and route is nullable with position 0.
        _columnsRoute.put("tripId", new d1.d_2.a_2("tripId", "INTEGER", true, 1, null, 1));
        _columnsRoute.put("route", new d1.d_2.a_2("route", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysRoute = new HashSet(0);
        final HashSet _indicesRoute = new HashSet(0);
        final d1.d_2 _infoRoute = new d1.d_2("route", _columnsRoute, _foreignKeysRoute, _indicesRoute);
        // This reads the table as it exists on disk. equals also compares the empty foreign-key
        // and index sets.
        final d1.d_2 _existingRoute = d1.d_2.a(_db, "route");
        if (!_infoRoute.equals(_existingRoute)) {
          // The message carries both descriptions so the differing column is visible. false marks
          // the stored schema as invalid.
          return new o_2.b_2("route(pelritro.busminderdriver.Database.Route.Route).\n"
                  + " Expected:\n" + _infoRoute + "\n"
                  + " Found:\n" + _existingRoute, false);
        }
        return new o_2.b_2(null, true);
      }

      @Override
      public void e() {
      }
    }, "18e7c55531b98e4da8f527ae3bdf86a9", "4eb7d10cc2eae0c4ac410edb7134eaba");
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
    // route is the only tracked table; there are no shadow tables or views.
    return new j_2(this, _shadowTablesMap, _viewTables, "route");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RouteDao.class, Collections.emptyList());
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
  public final RouteDao routeDao() {
    // The volatile field lets this unlocked read see a fully built DAO. The second check inside
    // the lock stops two threads from each creating one.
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
