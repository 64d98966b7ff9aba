/*
 * Room update adapter for FixedTag. It rewrites all three columns of the row whose fixedTagId
 * matches the entity's own id.
 */
package app.telnolor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FixedTagUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public FixedTagUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `FixedTag` SET `fixedTagId` = ?,`schoolId` = ?,`tagNumber` = ? WHERE `fixedTagId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        FixedTagEntity data = (FixedTagEntity) value;
        statement.bindLong(1, data.fixedTagId);
        statement.bindLong(2, data.schoolId);
        String str = data.tagNumber;
        if (str == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, str);
        }
        // Parameter 4 is the WHERE key and reuses fixedTagId, so column 1's SET writes back the
        // same id. A row's id therefore can't be changed through this adapter.
        statement.bindLong(4, data.fixedTagId);
    }
}
