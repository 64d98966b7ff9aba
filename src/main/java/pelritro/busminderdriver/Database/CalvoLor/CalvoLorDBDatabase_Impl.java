package pelritro.busminderdriver.Database.CalvoLor;

import android.content.Context;

import app.calvolor.BlackSpotDao;
import app.calvolor.BlackSpotDaoImpl;

import b1.e_2;
import b1.j_2;
import b1.o_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only the CalvoLor table is declared, in a, checked in g and named in d.
 */
public final class CalvoLorDBDatabase_Impl extends CalvoLorDBDatabase {
    public volatile BlackSpotDaoImpl _blackSpotDao;

    @Override
    public final f1.b_2 e(e_2 configuration) {
        final o_2 _openHelper = new o_2(configuration, new o_2.a_2(2) {
            @Override
            public final void a(final g1.a_2 _db) {
                // IF NOT EXISTS makes a rerun leave an existing table and its rows untouched.
                _db.k("CREATE TABLE IF NOT EXISTS `CalvoLor` (`id` INTEGER NOT NULL, `blackSpotTypeId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `bearing` INTEGER NOT NULL, `height` REAL NOT NULL, `distance` INTEGER NOT NULL, `soundUrl` TEXT, `promptText` TEXT, `startDate` TEXT, `endDate` TEXT, PRIMARY KEY(`id`))");
                _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay the same literal as the first string passed to o_2 below. OR
                // REPLACE keeps a single row with id 42 on repeat.
                _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d17e4c9d1fcf0f98046ece5361fca33')");
            }

            @Override
            public final void b(final g1.a_2 _db) {
                // Drops the table with all its rows.
                _db.k("DROP TABLE IF EXISTS `CalvoLor`");
                // Entries of f are only touched by getClass(), so a null entry throws
                // NullPointerException and nothing else happens.
                if (CalvoLorDBDatabase_Impl.this.f != null) {
                    int _size = CalvoLorDBDatabase_Impl.this.f.size();
                    for (int _i = 0; _i < _size; _i++) {
                        CalvoLorDBDatabase_Impl.this.f.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void c() {
                if (CalvoLorDBDatabase_Impl.this.f != null) {
                    int _size = CalvoLorDBDatabase_Impl.this.f.size();
                    for (int _i = 0; _i < _size; _i++) {
                        CalvoLorDBDatabase_Impl.this.f.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void d(final g1.a_2 _db) {
                // a is set before j runs, so j already sees this _db.
                CalvoLorDBDatabase_Impl.this.a = _db;
                CalvoLorDBDatabase_Impl.this.j(_db);
                if (CalvoLorDBDatabase_Impl.this.f != null) {
                    int _size = CalvoLorDBDatabase_Impl.this.f.size();
                    for (int _i = 0; _i < _size; _i++) {
                        CalvoLorDBDatabase_Impl.this.f.get(_i).getClass();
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
                // Must mirror the columns in a. The third argument is true exactly for the NOT
                // NULL columns, and only id, the primary key, has 1 as the fourth.
                final HashMap<String, d1.d_2.a_2> _columnsCalvoLor = new HashMap<String, d1.d_2.a_2>(13);
                _columnsCalvoLor.put("id", new d1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsCalvoLor.put("blackSpotTypeId", new d1.d_2.a_2("blackSpotTypeId", "INTEGER", true, 0, null, 1));
                _columnsCalvoLor.put("name", new d1.d_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsCalvoLor.put("description", new d1.d_2.a_2("description", "TEXT", false, 0, null, 1));
                _columnsCalvoLor.put("latitude", new d1.d_2.a_2("latitude", "REAL", true, 0, null, 1));
                _columnsCalvoLor.put("longitude", new d1.d_2.a_2("longitude", "REAL", true, 0, null, 1));
                _columnsCalvoLor.put("bearing", new d1.d_2.a_2("bearing", "INTEGER", true, 0, null, 1));
                _columnsCalvoLor.put("height", new d1.d_2.a_2("height", "REAL", true, 0, null, 1));
                _columnsCalvoLor.put("distance", new d1.d_2.a_2("distance", "INTEGER", true, 0, null, 1));
                _columnsCalvoLor.put("soundUrl", new d1.d_2.a_2("soundUrl", "TEXT", false, 0, null, 1));
                _columnsCalvoLor.put("promptText", new d1.d_2.a_2("promptText", "TEXT", false, 0, null, 1));
                _columnsCalvoLor.put("startDate", new d1.d_2.a_2("startDate", "TEXT", false, 0, null, 1));
                _columnsCalvoLor.put("endDate", new d1.d_2.a_2("endDate", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysCalvoLor = new HashSet<>(0);
                final HashSet _indicesCalvoLor = new HashSet<>(0);
                final d1.d_2 _infoCalvoLor = new d1.d_2("CalvoLor", _columnsCalvoLor, _foreignKeysCalvoLor, _indicesCalvoLor);
                final d1.d_2 _existingCalvoLor = d1.d_2.a(_db, "CalvoLor");
                // Any difference in columns, foreign keys or indices gives a false result carrying
                // both descriptions.
                if (!_infoCalvoLor.equals(_existingCalvoLor)) {
                    return new o_2.b_2("CalvoLor(pelritro.busminderdriver.Database.CalvoLor.CalvoLorDB).\n"
                            + " Expected:\n" + _infoCalvoLor + "\n"
                            + " Found:\n" + _existingCalvoLor, false);
                }
                return new o_2.b_2(null, true);
            }
        }, "1d17e4c9d1fcf0f98046ece5361fca33", "571e8a5e2bef5ab88ef15e59aa8282b5");
        final Context context = configuration.b;
        final String name = configuration.c;
        // Checked before g1.b_2 is built, so a missing context never reaches it.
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
        // No shadow tables or views, so only CalvoLor is tracked.
        return new j_2(this, _shadowTablesMap, _viewTables, "CalvoLor");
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
        // BlackSpotDao is registered with an empty list.
        _typeConvertersMap.put(BlackSpotDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final BlackSpotDao calvoLorDao() {
        // Double-checked locking: the volatile field makes a DAO built by one thread visible to
        // others, and the second check inside the lock stops two threads each building one.
        if (_blackSpotDao != null) {
            return _blackSpotDao;
        } else {
            synchronized(this) {
                if(_blackSpotDao == null) {
                    _blackSpotDao = new BlackSpotDaoImpl(this);
                }
                return _blackSpotDao;
            }
        }
    }
}
