/*
 * Removes one route row from the database on a background thread, through the store's route DAO,
 * when the task is executed.
 */
package app.routes;

import android.os.AsyncTask;

public final class DeleteRouteTask extends AsyncTask<Void, Void, Void> {
    public final RouteStore store;
    public final RouteRecord record;

    public DeleteRouteTask(RouteStore store, RouteRecord record) {
        this.store = store;
        this.record = record;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        store.database.routeDao().delete(record);
        return null;
    }
}
