/*
 * Applies a server batch of facility changes to the local database, then logs how many were added
 * and removed. Each added record is rebuilt as a Facility. Its opening hours are serialised item
 * by item with Gson and joined into one JSON array string, and the Facility is queued for
 * insertion. Each removed id is looked up, and a found Facility is queued for deletion.
 */
package app.autostart;

import com.google.gson.Gson;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveFacility;
import pelritro.busminderdriver.Globals;
import facility.db.DeleteFacilityTask;
import facility.db.Facility;
import facility.db.FacilityItem;
import facility.db.FacilityRecord;
import facility.db.FacilityRepository;
import facility.db.InsertFacilityTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FacilitySyncTask implements Runnable {
	public final AddRemoveFacility update;
	public final SyncManager owner;

	public FacilitySyncTask(SyncManager owner, AddRemoveFacility update) {
		this.owner = owner;
		this.update = update;
	}

	@Override
	public final void run() {
		int add = 0;
		int remove;
		for (FacilityRecord facilityRecord : this.update.getAdd()) {
			FacilityRepository repository = this.owner.facilityRepository;
			// The result is discarded; a null repository throws NullPointerException here, before
			// any record field is read.
			repository.getClass();
			int id = facilityRecord.id;
			String name = facilityRecord.name;
			String address = facilityRecord.address;
			double latitude = facilityRecord.latitude;
			double longitude = facilityRecord.longitude;
			boolean male = facilityRecord.male;
			boolean female = facilityRecord.female;
			String description = facilityRecord.description;
			List<FacilityItem> openHours = facilityRecord.openHours;
			ArrayList jsonItems = new ArrayList();

			// Opening hours are stored as a JSON array
			String openHoursJson;
			// Each FacilityItem is serialised on its own. An empty list ends as "[]", and a null
			// list throws.
			for (FacilityItem facilityItem : openHours) {
				Gson serializer = new Gson();
				openHoursJson = serializer.toJson(facilityItem);
				jsonItems.add(openHoursJson);
			}

			StringBuilder builder = new StringBuilder("[");
			StringBuilder joined = new StringBuilder();
			Iterator iterator = jsonItems.iterator();
			// Commas go only between items, so two items give [{...},{...}] and one item gives
			// [{...}].
			if (iterator.hasNext()) {
				while (true) {
					joined.append((CharSequence) iterator.next());
					if (!iterator.hasNext()) {
						break;
					}
					joined.append((CharSequence) ",");
				}
			}
			String joinedText = joined.toString();
			openHoursJson = builder.append(joinedText).append("]").toString();
			// Insertion runs as a separate task, so add counts queued inserts, not completed ones.
			Facility facility = new Facility(id, name, address, latitude, longitude, male, female, description, openHoursJson);
			(new InsertFacilityTask(repository, facility)).execute(new Void[0]);
			++add;
		}

		remove = 0;
		int[] rem = this.update.getRemove();
		int count = rem.length;

		for (int i = 0; i < count; ++i) {
			int facilityId = rem[i];
			FacilityRepository repository = this.owner.facilityRepository;
			// The lookup is made directly. A missing id is skipped but still counted in remove.
			Facility facility = repository.database.facilitiesDao().getById(facilityId);
			if (facility != null) {
				(new DeleteFacilityTask(repository, facility)).execute(new Void[0]);
			}

			++remove;
		}

		Globals.logCustomAction(82, -1, "Facilities - added/updated: " + add + " removed: " + remove);
	}
}
