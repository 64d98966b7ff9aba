package app.triplatecategory;

import android.content.Context;

import androidx.room.Room;

import pelritro.busminderdriver.Database.TripLateCategory.TripLateCategoryDatabase;

/**
 * The stored late categories (database db_trip_late_categories), filled by the sync and read by
 * the trip screen when a trip ends late.
 */
public final class TripLateCategoryStore {
    public TripLateCategoryDatabase database;

    public TripLateCategoryStore(Context context) {
        this.database = Room.databaseBuilder(context, TripLateCategoryDatabase.class, "db_trip_late_categories").build();
    }
}
