/*
 * Turns the trip-route section of a sync response into stored route records. Each added
 * DomainTripRoute is copied into a new RouteRecord holding its trip id and route string, then
 * passed to an InsertRouteTask. Each removal id is looked up through RouteStore.findByTripId and,
 * if found, passed to a DeleteRouteTask. Inserts are issued before removals.
 */
package app.sync;

import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveTripRoute;
import pelritro.busminderdriver.PelriTro_API.Responses.DomainTripRoute;

import app.routes.DeleteRouteTask;
import app.routes.InsertRouteTask;
import app.routes.RouteRecord;
import app.routes.RouteStore;

public final class TripRouteUpdater implements Runnable {
    public final AddRemoveTripRoute tripRoutes;
    public final RouteStore routeStore;

    public TripRouteUpdater(AddRemoveTripRoute tripRoutes, RouteStore routeStore) {
        this.tripRoutes = tripRoutes;
        this.routeStore = routeStore;
    }

    @Override
    public void run() {
        //routes to add to database
        DomainTripRoute[] addRoutes =this.tripRoutes.getAdd();
        for (DomainTripRoute route: addRoutes) {
            int tripId = route.getTripId();
            String routeString = route.getRoute();
            RouteRecord record = new RouteRecord();
            record.tripId = tripId;
            record.route = routeString;
            new InsertRouteTask(this.routeStore, record).execute();
        }
        //routes to remove from database
        int[] removeRoutes = this.tripRoutes.getRemove();
        for (int removeRoute: removeRoutes) {
            // The record must be fetched first because the delete task takes a RouteRecord, not an
            // id. Ids with no stored record are skipped.
            RouteRecord record = this.routeStore.findByTripId(removeRoute);
            if (record != null) {
                new DeleteRouteTask(this.routeStore, record).execute();
            }
        }

    }
}
