package route;

import app.routes.RouteRecord;

public interface RouteDao {

    /**
     * Returns null when no route is stored for this trip.
     */
    RouteRecord findByTripId(int tripId);

    void insert(RouteRecord record);

    void update(RouteRecord record);

    void delete(RouteRecord record);
}
