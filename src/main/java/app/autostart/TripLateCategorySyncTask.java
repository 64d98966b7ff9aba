/*
 * Applies a server batch of trip late categories to the local store, then logs how many were added
 * and removed. Each added category is rebuilt as a TripLateCategory2. Its late reasons are
 * serialised one by one with Gson and joined into one JSON array string, and the result is queued
 * for upsert. Each removed id is looked up, and a found category is queued for deletion.
 */
package app.autostart;

import com.google.gson.Gson;
import app.triplatecategory.TripLateCategory2;
import app.triplatecategory.TripLateCategoryDeleteTask;
import app.triplatecategory.TripLateCategoryStore;
import app.triplatecategory.TripLateCategoryUpsertTask;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveTripLateCategories;
import pelritro.busminderdriver.PelriTro_API.Responses.LateReason;
import pelritro.busminderdriver.PelriTro_API.Responses.TripLateCategory;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;
import java.util.Iterator;

public final class TripLateCategorySyncTask implements Runnable {
	public final AddRemoveTripLateCategories update;
	public final SyncManager owner;

	public TripLateCategorySyncTask(SyncManager owner, AddRemoveTripLateCategories update) {
		this.owner = owner;
		this.update = update;
	}

	@Override
	public final void run() {
		int add = 0;
		int remove;
		for (TripLateCategory tripLateCategory : this.update.getAdd()) {
			TripLateCategoryStore store = this.owner.tripLateCategoryStore;
			// The result is discarded; a null store throws NullPointerException here, before any
			// category field is read.
			store.getClass();
			int categoryId = tripLateCategory.id;
			String name = tripLateCategory.name;
			int schoolId = tripLateCategory.schoolId;
			int domainId = tripLateCategory.domainId;
			LateReason[] lateReasons = tripLateCategory.lateReasons;

			// Late reasons are stored as a JSON array
			ArrayList jsonItems = new ArrayList();

			String jsonList;
			// Each LateReason is serialised on its own. An empty array ends as "[]", and a null
			// array throws.
			for (LateReason lateReason : lateReasons) {
				Gson serializer = new Gson();
				jsonList = serializer.toJson(lateReason);
				jsonItems.add(jsonList);
			}

			StringBuilder builder = new StringBuilder("[");
			StringBuilder joined = new StringBuilder();
			Iterator iterator = jsonItems.iterator();
			// Commas go only between items, so two reasons give [{...},{...}] and one gives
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
			jsonList = builder.append(joinedText).append("]").toString();
			// The upsert runs as a separate task, so add counts queued writes, not completed ones.
			TripLateCategory2 category = new TripLateCategory2(categoryId, name, schoolId, domainId, jsonList);
			(new TripLateCategoryUpsertTask(store, category)).execute(new Void[0]);
			++add;
		}

		remove = 0;
		int[] rem = this.update.getRemove();
		int count = rem.length;

		for (int i = 0; i < count; ++i) {
			int id = rem[i];
			TripLateCategoryStore store = this.owner.tripLateCategoryStore;
			// The lookup is made directly. A missing id is skipped but still counted in remove.
			TripLateCategory2 category = store.database.categoryDao().getTripLateCategory(id);
			if (category != null) {
				(new TripLateCategoryDeleteTask(store, category)).execute(new Void[0]);
			}

			++remove;
		}

		Globals.logCustomAction(82, -1, "TripLateCategories - added/updated: " + add + " removed: " + remove);
	}
}
