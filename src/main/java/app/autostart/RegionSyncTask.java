/*
 * Applies a server batch of region changes to the local store held by the SyncManager, then logs
 * both counts. Added regions go through saveRegion. Each removed id is looked up, and a found
 * Region is handed to a RegionDeleteTask.
 */
package app.autostart;

import app.region.Region;
import app.region.RegionDeleteTask;
import app.region.RegionRepository;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveRegion;
import pelritro.busminderdriver.PelriTro_API.Responses.RegionBus;
import pelritro.busminderdriver.Globals;

public final class RegionSyncTask implements Runnable {
	public final AddRemoveRegion update;
	public final SyncManager owner;

	public RegionSyncTask(SyncManager owner, AddRemoveRegion update) {
		this.owner = owner;
		this.update = update;
	}

	@Override
	public final void run() {
		int add = 0;
		int remove;
		for (RegionBus regionBus : this.update.getAdd()) {
			this.owner.regionRepository.saveRegion(regionBus);
			++add;
		}

		remove = 0;
		int[] rem = this.update.getRemove();
		int count = rem.length;

		for (int i = 0; i < count; ++i) {
			int id = rem[i];
			RegionRepository repository = this.owner.regionRepository;
			// The lookup is made directly in this run. A missing id is skipped but still counted,
			// so remove reports the ids received, not the rows deleted.
			Region region = repository.database.regionBusDao().getById(id);
			if (region != null) {
				(new RegionDeleteTask(repository, region)).execute(new Void[0]);
			}

			++remove;
		}

		Globals.logCustomAction(72, -1, "Regions - added/updated: " + add + " removed: " + remove);
	}
}
