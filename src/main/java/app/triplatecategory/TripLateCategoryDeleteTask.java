/*
 * Deletes one late category in AsyncTask's doInBackground, which runs off the calling thread; the
 * row is matched by the category's id.
 */
package app.triplatecategory;

import android.os.AsyncTask;

public final class TripLateCategoryDeleteTask extends AsyncTask<Void, Void, Void> {
    public final TripLateCategoryStore store;
    public final TripLateCategory2 category;

    public TripLateCategoryDeleteTask(TripLateCategoryStore store, TripLateCategory2 category) {
        this.store = store;
        this.category = category;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        store.database.categoryDao().delete(category);
        return null;
    }
}
