package pelritro.busminderdriver.Database.Route;

import b1.n_2;
import route.RouteDao;

/**
 * Data-access entry point for the route table.
 */
public abstract class RouteDatabase extends n_2 {
    /**
     * The generated subclass builds this DAO once and caches it.
     */
    public abstract RouteDao routeDao();
}
