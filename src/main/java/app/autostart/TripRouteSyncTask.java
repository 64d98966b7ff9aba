/*
 * Applies a route delta from a sync reply to the route store. Each added route becomes an insert
 * task, and each removed trip id is looked up and deleted. The totals are then logged.
 */
package app.autostart;

import app.routes.DeleteRouteTask;
import app.routes.InsertRouteTask;
import app.routes.RouteRecord;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveTripRoute;
import pelritro.busminderdriver.PelriTro_API.Responses.DomainTripRoute;
import pelritro.busminderdriver.Globals;

public class TripRouteSyncTask implements Runnable {

    private final SyncManager owner;
    private final AddRemoveTripRoute routes;

    public TripRouteSyncTask(SyncManager owner, AddRemoveTripRoute routes) {
        this.owner = owner;
        this.routes = routes;
    }

    @Override
    public void run() {
        int added = 0, removed = 0;
        for (DomainTripRoute dt : routes.getAdd()) {
            RouteRecord routeRecord = new RouteRecord();
            routeRecord.tripId = dt.getTripId();
            routeRecord.route = dt.getRoute();
            new InsertRouteTask(owner.tripRouteStore, routeRecord).execute();
            added++;
        }
        for (int routeId : routes.getRemove()) {
            // Removal looks routes up by trip id; an id with no stored route is skipped but still
            // counted in removed.
            RouteRecord routeRecord = owner.tripRouteStore.findByTripId(routeId);
            if (routeRecord != null)
                new DeleteRouteTask(owner.tripRouteStore, routeRecord).execute();
            removed++;
        }
        // added also covers updates, since every incoming route goes through the insert task.
        Globals.logCustomAction(71, -1, "Trip routes - added/updated: " + added + " removed: " + removed);
    }
}
