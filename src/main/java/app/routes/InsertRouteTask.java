package app.routes;

import android.os.AsyncTask;

public final class InsertRouteTask extends AsyncTask<Void, Void, Void> {
    public final RouteStore store;
    public final RouteRecord record;

    public InsertRouteTask(RouteStore store, RouteRecord record) {
        this.store = store;
        this.record = record;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // Insert the route if the trip has none stored yet, otherwise update that row
        if (store.database.routeDao().findByTripId(record.tripId) == null)
            store.database.routeDao().insert(record);
        else
            store.database.routeDao().update(record);
        return null;
    }
}
