/*
 * Applies one server batch of black spot changes to the local store held by the SyncManager, then
 * logs how many entries of each kind it handled. Added records go through the repository's save.
 * Each removed id is looked up first, and a found entity is handed to a DeleteBlackSpotTask.
 */
package app.autostart;

import app.calvolor.BlackSpotEntity;
import app.calvolor.BlackSpotRepository;
import app.calvolor.DeleteBlackSpotTask;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveBlackSpot;
import pelritro.busminderdriver.PelriTro_API.Responses.BlackSpot;
import pelritro.busminderdriver.Globals;

public final class BlackSpotSyncTask implements Runnable {
	public final AddRemoveBlackSpot update;
	public final SyncManager owner;

	public BlackSpotSyncTask(SyncManager owner, AddRemoveBlackSpot update) {
		this.owner = owner;
		this.update = update;
	}

	@Override
	public final void run() {
		int add = 0;
		int remove;
		for (BlackSpot blackSpot : this.update.getAdd()) {
			this.owner.blackSpotRepository.save(blackSpot);
			++add;
		}

		remove = 0;
		int[] rem = this.update.getRemove();
		int count = rem.length;

		for (int i = 0; i < count; ++i) {
			int id = rem[i];
			BlackSpotRepository repository = this.owner.blackSpotRepository;
			// The lookup is made directly in this run. An id with no stored row is skipped but
			// still counted, so remove reports the ids received, not the rows deleted.
			BlackSpotEntity entity = repository.database.calvoLorDao().findById(id);
			if (entity != null) {
				(new DeleteBlackSpotTask(repository, entity)).execute(new Void[0]);
			}

			++remove;
		}

		Globals.logCustomAction(82, -1, "CalvoLor - added/updated: " + add + " removed: " + remove);
	}
}
