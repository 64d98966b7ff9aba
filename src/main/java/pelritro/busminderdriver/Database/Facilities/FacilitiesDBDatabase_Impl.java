package pelritro.busminderdriver.Database.Facilities;

import android.content.Context;

import b1.e_2;
import b1.j_2;
import b1.o_2;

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
    public volatile FacilityDaoImpl _facilitiesDao;

    @Override
    public final f1.b_2 e(e_2 configuration) {
        final o_2 _openHelper = new o_2(configuration, new o_2.a_2(2) {
            @Override
            public final void a(final g1.a_2 _db) {
                // IF NOT EXISTS makes a rerun keep an existing table and its rows.
                _db.k("CREATE TABLE IF NOT EXISTS `Facilities` (`id` INTEGER NOT NULL, `name` TEXT, `address` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `male` INTEGER NOT NULL, `female` INTEGER NOT NULL, `description` TEXT, `openHours` TEXT, PRIMARY KEY(`id`))");
                _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must match the first string passed to o_2 below. OR REPLACE keeps one
                // row with id 42.
                _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03d01157f1ecc75ef05846daf7ef3785')");
            }

            @Override
            public final void b(final g1.a_2 _db) {
                // Drops the table and all its rows.
                _db.k("DROP TABLE IF EXISTS `Facilities`");
                // Entries of f are only touched by getClass(), so the only effect is a
                // NullPointerException on a null entry.
                if (FacilitiesDBDatabase_Impl.this.f != null) {
                    int _size = FacilitiesDBDatabase_Impl.this.f.size();
                    for (int _i = 0; _i < _size; _i++) {
                        FacilitiesDBDatabase_Impl.this.f.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void c() {
                if (FacilitiesDBDatabase_Impl.this.f != null) {
                    int _size = FacilitiesDBDatabase_Impl.this.f.size();
                    for (int _i = 0; _i < _size; _i++) {
                        FacilitiesDBDatabase_Impl.this.f.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void d(final g1.a_2 _db) {
                // Assigned before j runs, so j already sees this _db.
                FacilitiesDBDatabase_Impl.this.a = _db;
                FacilitiesDBDatabase_Impl.this.j(_db);
                if (FacilitiesDBDatabase_Impl.this.f != null) {
                    int _size = FacilitiesDBDatabase_Impl.this.f.size();
                    for (int _i = 0; _i < _size; _i++) {
                        FacilitiesDBDatabase_Impl.this.f.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void e() {
            }

            @Override
            public final void f(final g1.a_2 _db) {
                d1.c.a(_db);
            }

            @Override
            public final o_2.b_2 g(final g1.a_2 _db) {
                // Must match the columns in a. true marks the NOT NULL columns, and 1 in the
                // fourth argument marks only id, the primary key.
                final HashMap<String, d1.d_2.a_2> _columnsFacilities = new HashMap<String, d1.d_2.a_2>(9);
                _columnsFacilities.put("id", new d1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsFacilities.put("name", new d1.d_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsFacilities.put("address", new d1.d_2.a_2("address", "TEXT", false, 0, null, 1));
                _columnsFacilities.put("latitude", new d1.d_2.a_2("latitude", "REAL", true, 0, null, 1));
                _columnsFacilities.put("longitude", new d1.d_2.a_2("longitude", "REAL", true, 0, null, 1));
                _columnsFacilities.put("male", new d1.d_2.a_2("male", "INTEGER", true, 0, null, 1));
                _columnsFacilities.put("female", new d1.d_2.a_2("female", "INTEGER", true, 0, null, 1));
                _columnsFacilities.put("description", new d1.d_2.a_2("description", "TEXT", false, 0, null, 1));
                _columnsFacilities.put("openHours", new d1.d_2.a_2("openHours", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysFacilities = new HashSet<>(0);
                final HashSet _indicesFacilities = new HashSet<>(0);
                final d1.d_2 _infoFacilities = new d1.d_2("Facilities", _columnsFacilities, _foreignKeysFacilities, _indicesFacilities);
                final d1.d_2 _existingFacilities = d1.d_2.a(_db, "Facilities");
                // A mismatch gives a false result with the expected and found descriptions.
                if (!_infoFacilities.equals(_existingFacilities)) {
                    return new o_2.b_2("Facilities(pelritro.busminderdriver.Database.Facilities.FacilitiesDB).\n"
                            + " Expected:\n" + _infoFacilities + "\n"
                            + " Found:\n" + _existingFacilities, false);
                }
                return new o_2.b_2(null, true);
            }
        }, "03d01157f1ecc75ef05846daf7ef3785", "4d23d15851b90b3e8fc0e41bf3303a2a");
        final Context context = configuration.b;
        final String name = configuration.c;
        // Rejected before g1.b_2 is constructed.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured open helper factory must be present
        ((g1.c) configuration.a).getClass();
        return new g1.b_2(context, name, _openHelper, false);
    }

    @Override
    public final j_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Facilities is the only table, with no shadow tables or views.
        return new j_2(this, _shadowTablesMap, _viewTables, "Facilities");
    }

    @Override
    public final List<c1.b_2> f() {
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends c1.a_2>> g() {
        return new HashSet<Class<? extends c1.a_2>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // FacilityDao is registered with an empty list.
        _typeConvertersMap.put(FacilityDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final FacilityDao facilitiesDao() {
        // The volatile field plus a second check under the lock ensure only one FacilityDaoImpl is
        // built and every thread sees it.
        if (_facilitiesDao != null) {
            return _facilitiesDao;
        } else {
            synchronized(this) {
                if(_facilitiesDao == null) {
                    _facilitiesDao = new FacilityDaoImpl(this);
                }
                return _facilitiesDao;
            }
        }
    }
}
