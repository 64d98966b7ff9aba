package app.routes;

import android.content.Context;

import androidx.room.Room;

import pelritro.busminderdriver.Database.Route.RouteDatabase;

/**
 * The stored trip routes (database db_route), filled by the route sync and read by the trip
 * checks.
 */
public final class RouteStore {
    public RouteDatabase database;

    public RouteStore(Context context) {
        this.database = Room.databaseBuilder(context, RouteDatabase.class, "db_route").build();
    }

    /**
     * Returns null when no route is stored for the trip.
     */
    public RouteRecord findByTripId(int tripId) {
        return this.database.routeDao().findByTripId(tripId);
    }
}
