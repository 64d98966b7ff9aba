/*
 * Declares the route database, whose concrete subclass supplies the route DAO.
 */
package pelritro.busminderdriver.Database.Route;

import androidx.room.RoomDatabase;
import route.RouteDao;

public abstract class RouteDatabase extends RoomDatabase {
    public abstract RouteDao routeDao();
}
