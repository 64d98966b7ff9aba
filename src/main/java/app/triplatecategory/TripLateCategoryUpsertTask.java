package app.triplatecategory;

import android.os.AsyncTask;

public final class TripLateCategoryUpsertTask extends AsyncTask<Void, Void, Void> {
    public final TripLateCategoryStore store;
    public final TripLateCategory2 category;

    public TripLateCategoryUpsertTask(TripLateCategoryStore store, TripLateCategory2 category) {
        this.store = store;
        this.category = category;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // Insert the category if no row with its id exists yet, otherwise update that row
        if (store.database.categoryDao().getTripLateCategory(category.id) == null)
            store.database.categoryDao().insert(category);
        else
            store.database.categoryDao().update(category);
        return null;
    }
}
