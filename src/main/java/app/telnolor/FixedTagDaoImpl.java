package app.telnolor;

import android.database.Cursor;

import b1.n_2;
import b1.p_2;

import d1.b_2;

import java.util.ArrayList;

public final class FixedTagDaoImpl implements FixedTagDao {

    public final n_2 database;
    public final FixedTagInsertAdapter insertAdapter;
    public final FixedTagDeleteAdapter deleteAdapter;
    public final FixedTagUpdateAdapter updateAdapter;

    public FixedTagDaoImpl(n_2 database) {
        this.database = database;
        this.insertAdapter = new FixedTagInsertAdapter(database);
        this.deleteAdapter = new FixedTagDeleteAdapter(database);
        this.updateAdapter = new FixedTagUpdateAdapter(database);
    }

    @Override
    public final FixedTagEntity findByTagNumber(String str) {
        p_2 acquire = p_2.I(1, "SELECT * FROM FixedTag WHERE tagNumber =?");
        if (str == null) {
            acquire.q(1);
        } else {
            acquire.l(1, str);
        }
        this.database.b();
        n_2 roomDatabase = this.database;
        Cursor query = roomDatabase.k(acquire);
        try {
            int columnIndex = b_2.a(query, "fixedTagId");
            int columnIndex2 = b_2.a(query, "schoolId");
            int columnIndex3 = b_2.a(query, "tagNumber");
            FixedTagEntity fixedTagEntity = null;
            if (query.moveToFirst()) {
                FixedTagEntity fixedTagEntity2 = new FixedTagEntity();
                fixedTagEntity2.fixedTagId = query.getInt(columnIndex);
                fixedTagEntity2.schoolId = query.getInt(columnIndex2);
                fixedTagEntity2.tagNumber = !query.isNull(columnIndex3) ? query.getString(columnIndex3) : null;
                fixedTagEntity = fixedTagEntity2;
            }
            return fixedTagEntity;
        } finally {
            // The cursor is closed in finally, so it is released even when reading a column
            // throws.
            query.close();
            acquire.Q();
        }
    }

    @Override
    public final void update(FixedTagEntity fixedTagEntity) {
        // i() sits in finally, so it runs even if the adapter throws. l() is skipped then, so it
        // only follows a successful write.
        this.database.b();
        this.database.c();
        try {
            this.updateAdapter.d(fixedTagEntity);
            this.database.l();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final ArrayList getAll() {
        p_2 acquire = p_2.I(0, "SELECT * FROM FixedTag");
        this.database.b();
        Cursor query = this.database.k(acquire);
        try {
            int columnIndex = b_2.a(query, "fixedTagId");
            int columnIndex2 = b_2.a(query, "schoolId");
            int columnIndex3 = b_2.a(query, "tagNumber");
            // Capacity comes from getCount(). Row order follows the cursor, since the query has no
            // ORDER BY.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                FixedTagEntity fixedTagEntity = new FixedTagEntity();
                fixedTagEntity.fixedTagId = query.getInt(columnIndex);
                fixedTagEntity.schoolId = query.getInt(columnIndex2);
                fixedTagEntity.tagNumber = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                arrayList.add(fixedTagEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.Q();
        }
    }

    @Override
    public final void insert(FixedTagEntity fixedTagEntity) {
        // Same order as update: l() only after a successful write, i() always.
        this.database.b();
        this.database.c();
        try {
            this.insertAdapter.e(fixedTagEntity);
            this.database.l();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final void delete(FixedTagEntity fixedTagEntity) {
        // Same order as update: l() only after a successful write, i() always.
        this.database.b();
        this.database.c();
        try {
            this.deleteAdapter.d(fixedTagEntity);
            this.database.l();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final FixedTagEntity findById(int i) {
        FixedTagEntity fixedTagEntity;
        p_2 acquire = p_2.I(1, "SELECT * FROM FixedTag WHERE fixedTagId =?");
        acquire.G(1, i);
        this.database.b();
        n_2 roomDatabase = this.database;
        Cursor query = roomDatabase.k(acquire);
        try {
            int columnIndex = b_2.a(query, "fixedTagId");
            int columnIndex2 = b_2.a(query, "schoolId");
            int columnIndex3 = b_2.a(query, "tagNumber");
            if (query.moveToFirst()) {
                fixedTagEntity = new FixedTagEntity();
                fixedTagEntity.fixedTagId = query.getInt(columnIndex);
                fixedTagEntity.schoolId = query.getInt(columnIndex2);
                fixedTagEntity.tagNumber = !query.isNull(columnIndex3) ? query.getString(columnIndex3) : null;
            } else {
                fixedTagEntity = null;
            }
            return fixedTagEntity;
        } finally {
            query.close();
            acquire.Q();
        }
    }
}
