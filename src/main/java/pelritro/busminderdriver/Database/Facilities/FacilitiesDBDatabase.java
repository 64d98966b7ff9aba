/*
 * Declares the Room database whose single accessor returns a FacilityDao.
 */
package pelritro.busminderdriver.Database.Facilities;

import facility.db.FacilityDao;

import androidx.room.RoomDatabase;

public abstract class FacilitiesDBDatabase extends RoomDatabase {
    public abstract FacilityDao facilitiesDao();
}
