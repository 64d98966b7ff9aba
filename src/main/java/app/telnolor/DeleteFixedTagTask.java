/*
 * Deletes one stored fixed tag row through the repository's database DAO on an AsyncTask
 * background thread, and returns no result.
 */
package app.telnolor;

import android.os.AsyncTask;

public final class DeleteFixedTagTask extends AsyncTask<Void, Void, Void> {
    public final FixedTagEntity fixedTag;
    public final FixedTagRepository repository;

    public DeleteFixedTagTask(FixedTagRepository repository, FixedTagEntity fixedTag) {
        this.repository = repository;
        this.fixedTag = fixedTag;
    }

    @Override
    public final Void doInBackground(Void... voidsms) {
        repository.database.fixedTagDao().delete(fixedTag);
        return null;
    }
}
