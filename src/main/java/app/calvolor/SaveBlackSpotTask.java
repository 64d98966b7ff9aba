/*
 * Saves one entity off the main thread as an upsert: doInBackground looks the id up, inserts when
 * it is absent, and otherwise updates the existing row.
 */
package app.calvolor;

import android.os.AsyncTask;

public final class SaveBlackSpotTask extends AsyncTask<Void, Void, Void> {
    public final BlackSpotRepository repository;
    public final BlackSpotEntity spot;

    public SaveBlackSpotTask(BlackSpotRepository repository, BlackSpotEntity blackSpot) {
        this.repository = repository;
        this.spot = blackSpot;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // The lookup and the write are separate DAO calls, not one transaction.
        if (repository.database.calvoLorDao().findById(spot.spotId) == null)
            repository.database.calvoLorDao().insert(spot);
        else
            repository.database.calvoLorDao().update(spot);
        return null;
    }
}
