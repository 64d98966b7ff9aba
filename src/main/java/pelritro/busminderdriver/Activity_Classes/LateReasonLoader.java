/*
 * Turns the late categories stored in the local database into TripLateCategory objects, each with
 * the LateReason array parsed from its reasonsJson, and publishes the finished list in one
 * assignment. TripActivity.onCreate starts it on its own thread, so the query stays off the UI
 * thread.
 */
package pelritro.busminderdriver.Activity_Classes;

import pelritro.busminderdriver.PelriTro_API.Responses.LateReason;
import pelritro.busminderdriver.PelriTro_API.Responses.TripLateCategory;
import pelritro.busminderdriver.Globals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.triplatecategory.TripLateCategoryStore;
import app.triplatecategory.TripLateCategory2;

/**
 * Reads the stored late categories on a worker thread and publishes them to Globals.lateCategories,
 * where finishTrip reads them. A category whose JSON is malformed is skipped; the rest are still
 * loaded.
 */
class LateReasonLoader implements Runnable {
    private final TripLateCategoryStore store;

    LateReasonLoader(TripLateCategoryStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        List<TripLateCategory2> catList = store.database.categoryDao().getAll();
        ArrayList<TripLateCategory> lateCategories = new ArrayList<>();

        for (TripLateCategory2 c: catList) {
            try {
                ArrayList<LateReason> incLateReasons = new ArrayList<>();
                JSONArray reasonsArray = new JSONArray(c.reasonsJson);
                JSONObject reason = new JSONObject();

                for (int i = 0; i < reasonsArray.length(); i++) {
                    reason = reasonsArray.getJSONObject(i);
                    // A reason without ID keeps -1 and one without NM keeps an empty name, so
                    // partial entries are still added: {"ID":4} becomes LateReason(4, "").
                    int reasonID = -1;
                    String reasonName = "";

                    if (reason.has("ID")) {
                        reasonID = reason.getInt("ID");
                    }

                    if (reason.has("NM")) {
                        reasonName = reason.getString("NM");
                    }

                    LateReason incLar = new LateReason(reasonID, reasonName);
                    incLateReasons.add(incLar);
                }

                LateReason[] tempReasons = incLateReasons.toArray(new LateReason[0]);
                TripLateCategory category = new TripLateCategory(c.id, c.name, c.schoolId, c.domainId, tempReasons);
                lateCategories.add(category);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Until this assignment runs, Globals.lateCategories keeps its earlier value, so
        // finishTrip may still see null or an older list.
        Globals.lateCategories = lateCategories;
    }
}
