/*
 * Applies the fixed-tag section of a sync response to local storage: each tag in the add list is
 * handed to the repository's save, then each id in the remove list is looked up and, if a stored
 * row exists, passed to a DeleteFixedTagTask. The adds are issued before any remove lookups.
 */
package app.sync;

import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveFixedTag;
import pelritro.busminderdriver.PelriTro_API.Responses.FixedTag;

import app.telnolor.DeleteFixedTagTask;
import app.telnolor.FixedTagEntity;
import app.telnolor.FixedTagRepository;

public final class FixedTagUpdater implements Runnable {
    public final AddRemoveFixedTag telnoLor;
    public final FixedTagRepository fixedTagRepository;

    public FixedTagUpdater(AddRemoveFixedTag telnoLor, FixedTagRepository fixedTagRepository) {
        this.telnoLor = telnoLor;
        this.fixedTagRepository = fixedTagRepository;
    }

    @Override
    public void run() {
        //add fixed tags
        for (FixedTag fixedTag: telnoLor.getAdd()) {
            this.fixedTagRepository.save(fixedTag);
        }

        //remove fixed tags that are stored
        for (int i: telnoLor.getRemove()) {
            FixedTagRepository repository = this.fixedTagRepository;
            // The lookup goes straight to the DAO on the repository's database. Ids with no stored
            // row are skipped, so removing an unknown id does nothing.
            FixedTagEntity stored = repository.database.fixedTagDao().findById(i);
            if (stored != null) {
                new DeleteFixedTagTask(repository, stored).execute();
            }
        }
    }
}
