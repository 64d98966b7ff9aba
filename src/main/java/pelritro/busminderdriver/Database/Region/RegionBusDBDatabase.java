package pelritro.busminderdriver.Database.Region;

import b1.n_2;
import app.region.RegionDao;

/**
 * Data-access entry point for the region table.
 */
public abstract class RegionBusDBDatabase extends n_2 {
    /**
     * The generated subclass builds this DAO once and caches it.
     */
    public abstract RegionDao regionBusDao();
}
