/*
 * Declares the region database, whose concrete subclass supplies the region DAO.
 */
package pelritro.busminderdriver.Database.Region;

import androidx.room.RoomDatabase;
import app.region.RegionDao;

public abstract class RegionBusDBDatabase extends RoomDatabase {
    public abstract RegionDao regionBusDao();
}
