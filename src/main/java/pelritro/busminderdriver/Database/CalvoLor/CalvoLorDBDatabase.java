package pelritro.busminderdriver.Database.CalvoLor;

import app.calvolor.BlackSpotDao;

import androidx.room.RoomDatabase;

/**
 * CalvoLorDBDatabase_Impl implements this and creates one BlackSpotDaoImpl on first use.
 */
public abstract class CalvoLorDBDatabase extends RoomDatabase {
    public abstract BlackSpotDao calvoLorDao();
}
