/*
 * Background task that writes one Region as an insert or an update, with getById choosing the
 * path. The lookup and the write are separate DAO calls, and each write runs in its own
 * transaction.
 */
package app.region;

import android.os.AsyncTask;

public final class RegionUpsertTask extends AsyncTask<Void, Void, Void> {
    public final Region region;
    public final RegionRepository repository;

    public RegionUpsertTask(RegionRepository repository, Region region) {
        this.repository = repository;
        this.region = region;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // Insert when no row with this id exists yet, otherwise update it
        if (repository.database.regionBusDao().getById(region.regionId) == null) {
            repository.database.regionBusDao().insert(region);
        } else {
            repository.database.regionBusDao().update(region);
        }
        return null;
    }
}
