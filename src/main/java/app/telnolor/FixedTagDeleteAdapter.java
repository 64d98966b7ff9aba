/*
 * Room deletion adapter for FixedTag. It supplies a DELETE statement keyed by fixedTagId, and
 * handle() binds each entity into it and runs it.
 */
package app.telnolor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FixedTagDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public FixedTagDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `FixedTag` WHERE `fixedTagId` = ?";
    }

    /**
     * Only the id is bound, matching the single placeholder in createQuery.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindLong(1, ((FixedTagEntity) entity).fixedTagId);
    }
}
