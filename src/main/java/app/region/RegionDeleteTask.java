/*
 * Runs one region delete off the calling thread as an AsyncTask, through the repository's DAO.
 */
package app.region;

import android.os.AsyncTask;

public final class RegionDeleteTask extends AsyncTask<Void, Void, Void> {
    public final RegionRepository repository;
    public final Region region;

    public RegionDeleteTask(RegionRepository repository, Region region) {
        this.repository = repository;
        this.region = region;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // The Region given at construction is deleted by its regionId.
        repository.database.regionBusDao().delete(region);
        return null;
    }
}
