/*
 * AsyncTask that upserts one FixedTagEntity off the main thread. It looks the id up through the
 * DAO, then inserts or updates.
 */
package app.telnolor;

import android.os.AsyncTask;

public final class SaveFixedTagTask extends AsyncTask<Void, Void, Void> {
    public final FixedTagEntity fixedTag;
    public final FixedTagRepository repository;

    public SaveFixedTagTask(FixedTagRepository repository, FixedTagEntity fixedTag) {
        this.repository = repository;
        this.fixedTag = fixedTag;
    }

    /**
     * Returns null in both branches, so the task yields no result.
     */
    @Override
    public final Void doInBackground(Void... voidsms) {
        // Insert the tag if no row with its id exists yet, otherwise update that row
        if (this.repository.database.fixedTagDao().findById(this.fixedTag.fixedTagId) == null) {
            this.repository.database.fixedTagDao().insert(this.fixedTag);
            return null;
        }
        this.repository.database.fixedTagDao().update(this.fixedTag);
        return null;
    }
}
