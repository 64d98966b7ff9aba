package pelritro.busminderdriver.Database.TripLateCategory;

import androidx.room.RoomDatabase;
import app.triplatecategory.TripLateCategoryDao;

/**
 * Data-access entry point for the TripLateCategory table.
 */
public abstract class TripLateCategoryDatabase extends RoomDatabase {
    public abstract TripLateCategoryDao categoryDao();
}
