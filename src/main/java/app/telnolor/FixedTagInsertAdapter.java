/*
 * Room insertion adapter for FixedTag. It writes all three columns, and with OR ABORT a
 * primary-key or other constraint conflict raises an exception instead of replacing the row.
 */
package app.telnolor;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FixedTagInsertAdapter extends EntityInsertionAdapter {
    public FixedTagInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `FixedTag` (`fixedTagId`,`schoolId`,`tagNumber`) VALUES (?,?,?)";
    }

    /**
     * The bind indexes follow the column order in createQuery: 1 fixedTagId, 2 schoolId, 3
     * tagNumber.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        FixedTagEntity fixedTagEntity = (FixedTagEntity) value;
        statement.bindLong(1, fixedTagEntity.fixedTagId);
        statement.bindLong(2, fixedTagEntity.schoolId);
        String str = fixedTagEntity.tagNumber;
        // A null tag number is stored as SQL NULL, which the DAO's reads map back to null.
        if (str == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, str);
        }
    }
}
