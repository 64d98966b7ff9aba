/*
 * Applies a server batch of fixed tag changes to the local store held by the SyncManager, then
 * logs both counts. Added tags go through the repository's save. Each removed id is looked up
 * first, and a found entity is handed to a DeleteFixedTagTask.
 */
package app.autostart;

import app.telnolor.FixedTagEntity;
import app.telnolor.FixedTagRepository;
import app.telnolor.DeleteFixedTagTask;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveFixedTag;
import pelritro.busminderdriver.PelriTro_API.Responses.FixedTag;
import pelritro.busminderdriver.Globals;

public final class FixedTagSyncTask implements Runnable {
	public final AddRemoveFixedTag update;
	public final SyncManager owner;

	public FixedTagSyncTask(SyncManager owner, AddRemoveFixedTag update) {
		this.owner = owner;
		this.update = update;
	}

	@Override
	public final void run() {
		int add = 0;
		int remove;
		for (FixedTag fixedTag : this.update.getAdd()) {
			this.owner.fixedTagRepository.save(fixedTag);
			++add;
		}

		remove = 0;
		int[] rem = this.update.getRemove();
		int count = rem.length;

		for (int i = 0; i < count; ++i) {
			int id = rem[i];
			FixedTagRepository repository = this.owner.fixedTagRepository;
			// The lookup is made directly in this run. An id with no stored row is skipped but
			// still counted, so remove reports the ids received, not the rows deleted.
			FixedTagEntity entity = repository.database.fixedTagDao().findById(id);
			if (entity != null) {
				(new DeleteFixedTagTask(repository, entity)).execute(new Void[0]);
			}

			++remove;
		}

		Globals.logCustomAction(73, -1, "Fixed Tags - added/updated: " + add + " removed: " + remove);
	}
}
