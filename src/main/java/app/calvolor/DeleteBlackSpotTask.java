/*
 * Deletes one stored black spot off the main thread by calling the repository DAO's delete from
 * doInBackground; the row is matched by spotId.
 */
package app.calvolor;

import android.os.AsyncTask;

public final class DeleteBlackSpotTask extends AsyncTask<Void, Void, Void> {
    public final BlackSpotRepository repository;
    public final BlackSpotEntity spot;

    public DeleteBlackSpotTask(BlackSpotRepository repository, BlackSpotEntity blackSpot) {
        this.repository = repository;
        this.spot = blackSpot;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        repository.database.calvoLorDao().delete(spot);
        return null;
    }
}
