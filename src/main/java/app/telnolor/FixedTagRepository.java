/*
 * Opens the Room database "db_fixed_tag" and saves FixedTag API responses into it. Each response
 * is copied into a FixedTagEntity and written on a background thread by a SaveFixedTagTask.
 */
package app.telnolor;

import android.content.Context;

import androidx.room.Room;

import pelritro.busminderdriver.PelriTro_API.Responses.FixedTag;
import pelritro.busminderdriver.Database.TelnoLor.FixedTagDBDatabase;

public final class FixedTagRepository {
    public FixedTagDBDatabase database;

    public FixedTagRepository(Context context) {
        this.database = (FixedTagDBDatabase) Room.databaseBuilder(context, FixedTagDBDatabase.class, "db_fixed_tag").build();
    }

    public final void save(FixedTag fixedTag) {
        FixedTagEntity fixedTagEntity = new FixedTagEntity();
        fixedTagEntity.fixedTagId = fixedTag.getFixedTagId();
        fixedTagEntity.schoolId = fixedTag.getSchoolId();
        // toUpperCase() uses the device's default locale. A null tag number throws here, before
        // any task starts.
        fixedTagEntity.tagNumber = fixedTag.getTagNumber().toUpperCase();
        // Room by default rejects queries on the main thread, so the read-then-write runs in the
        // task's doInBackground.
        new SaveFixedTagTask(this, fixedTagEntity).execute(new Void[0]);
    }
}
