/*
 * Applies a server batch of traffic light changes to the local store held by the SyncManager, then
 * logs both counts. Added entries go through the repository's save. Each removed id is looked up
 * first, and a found TrafficLight is handed to a DeleteTrafficLightTask.
 */
package app.autostart;

import app.trafficlights.DeleteTrafficLightTask;
import app.trafficlights.TrafficLight;
import app.trafficlights.TrafficLightRepository;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveTrafficLights;
import pelritro.busminderdriver.PelriTro_API.Responses.TrafficLights;
import pelritro.busminderdriver.Globals;

public final class TrafficLightSyncTask implements Runnable {
	public final AddRemoveTrafficLights update;
	public final SyncManager owner;

	public TrafficLightSyncTask(SyncManager owner, AddRemoveTrafficLights update) {
		this.owner = owner;
		this.update = update;
	}

	@Override
	public final void run() {
		int add = 0;
		int remove;
		for (TrafficLights trafficLights : this.update.getAdd()) {
			this.owner.trafficLightRepository.save(trafficLights);
			++add;
		}

		remove = 0;
		int[] rem = this.update.getRemove();
		int count = rem.length;

		for (int i = 0; i < count; ++i) {
			int id = rem[i];
			TrafficLightRepository repository = this.owner.trafficLightRepository;
			// The lookup is made directly in this run. An id with no stored row is skipped but
			// still counted, so remove reports the ids received, not the rows deleted.
			TrafficLight trafficLight = repository.database.trafficLightDao().findById(id);
			if (trafficLight != null) {
				(new DeleteTrafficLightTask(repository, trafficLight)).execute(new Void[0]);
			}

			++remove;
		}

		Globals.logCustomAction(82, -1, "Traffic Lights - added/updated: " + add + " removed: " + remove);
	}
}
