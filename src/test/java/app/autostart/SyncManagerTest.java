/*
 * Checks that one SyncManager.sync leaves seven Room stores holding only the backend's current
 * rows. The test first runs each sync task directly on a hand-written earlier response and waits
 * until the stores show those rows. It then calls sync and polls until every store shows the new
 * rows. stores renders all seven stores as one text snapshot on a worker thread, so each assertion
 * compares whole snapshots and a failure shows every difference at once.
 */
package app.autostart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.calvolor.BlackSpotEntity;
import app.region.Region;
import app.triplatecategory.TripLateCategory2;
import facility.db.FacilityRecord;
import pelritro.busminderdriver.AppHost;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.PelriTro_API.Responses.SyncBusResponse;

/** The bus sync (GET /2.0/bus/sync from stubs/backend/data.json "sync") into the app's Room stores. */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    /** Rows an earlier sync stored that the backend has removed since (data.json "Removed"). */
    static final String EARLIER = "{CalvoLor: {Add: [{Id: 2, Name: 'Old corner'}], Remove: []},"
            + " Facilities: {Add: [{ID: 2, NM: 'Old pool', OH: []}], Remove: []},"
            + " TelnoLor: {Add: [{FixedTagId: 2, TagNumber: '0AFF000002'}], Remove: []},"
            + " TrafficLights: {Add: [{TrafficLightsId: 2, TripId: 104}], Remove: []},"
            + " Regions: {Add: [{RegionId: 2, TypeId: 3}], Remove: []},"
            + " TripLateCategories: {Add: [{ID: 2, NM: 'Weather', LR: []}], Remove: []},"
            + " TripRoutes: {Add: [{TripId: 104, Route: '_p~iF~ps|U'}], Remove: []}}";
    /**
     * A single thread does all store reads, so they run off the test thread, which Robolectric
     * treats as the main thread.
     */
    static final ExecutorService worker = Executors.newSingleThreadExecutor();

    @BeforeClass
    public static void androidVmAndBackend() throws Exception {
        // This must run before the app's classes load; it returns once the backend accepts
        // connections on port 443.
        AppHost.androidVmAndBackend();
    }

    /** What the trip screen reads from each store, read on a worker thread as the app reads them. */
    static String stores(SyncManager s) throws Exception {
        // get blocks until the read finishes and rethrows any failure wrapped in an
        // ExecutionException.
        return worker.submit(() -> {
            List<String> rows = new ArrayList<>();
            for (Object spot : s.blackSpotRepository.database.calvoLorDao().getAll())
                rows.add("spot " + ((BlackSpotEntity) spot).spotId + " " + ((BlackSpotEntity) spot).name);
            for (FacilityRecord f : s.facilityRepository.getFacilities())
                rows.add("facility " + f.id + " " + f.name + " hours " + f.openHours.stream()
                        .map(h -> h.days + " " + h.openTime + "-" + h.closeTime).collect(Collectors.toList()));
            // Tags, traffic lights and routes are probed by fixed keys, one from the backend's
            // data and one from EARLIER, so a line appears only for a row actually stored.
            for (String number : new String[] {"0AFF000001", "0AFF000002"})
                if (s.fixedTagRepository.database.fixedTagDao().findByTagNumber(number) != null) rows.add("tag " + number);
            for (Region region : s.regionRepository.database.regionBusDao().getAll())
                rows.add("region " + region.regionId);
            for (TripLateCategory2 c : s.tripLateCategoryStore.database.categoryDao().getAll())
                rows.add("late " + c.id + " " + c.name + " " + c.reasonsJson);
            for (int id : new int[] {1, 2})
                if (s.trafficLightRepository.database.trafficLightDao().findById(id) != null) rows.add("lights " + id);
            for (int trip : new int[] {101, 104})
                if (s.tripRouteStore.findByTripId(trip) != null) rows.add("route " + trip);
            // Lines follow the store order above, so the expected strings must list the stores in
            // that same order.
            return String.join("\n", rows);
        }).get();
    }

    /** Lets the app run (its main looper, its sync threads and tasks) until the stores hold what is expected. */
    static String storesOnceThey(String expected, SyncManager s) throws Exception {
        // After 30 seconds the last snapshot is returned as it is, and assertEquals reports the
        // mismatch.
        long end = System.currentTimeMillis() + 30_000;
        String found;
        while (!(found = stores(s)).equals(expected) && System.currentTimeMillis() < end) {
            // This advances the main looper 100 ms so posted callbacks run; the sleep gives
            // background threads real time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return found;
    }

    @Test
    public void syncAddsTheBackendsRowsAndDeletesTheRemovedOnes() throws Exception {
        // what a login leaves: the server's host and the bus's AuthKey
        Globals.retrofitManager.setBaseUrl("server.example");
        Globals.deviceId = "bus-12-8f3a61c2";
        SyncManager manager = new SyncManager(RuntimeEnvironment.getApplication());
        SyncBusResponse earlier = new Gson().fromJson(EARLIER, SyncBusResponse.class);
        // Each task gets its own part of EARLIER, storing what an earlier sync would have left
        // behind.
        new BlackSpotSyncTask(manager, earlier.getCalvoLor()).run();
        new FacilitySyncTask(manager, earlier.getFacilities()).run();
        new FixedTagSyncTask(manager, earlier.getTelnoLor()).run();
        new TrafficLightSyncTask(manager, earlier.getTrafficLights()).run();
        new RegionSyncTask(manager, earlier.getRegions()).run();
        new TripLateCategorySyncTask(manager, earlier.getTripLateCategories()).run();
        new TripRouteSyncTask(manager, earlier.getTripRoutes()).run();
        // One line per store: id 2 throughout, and trip 104 for the route.
        String old = "spot 2 Old corner\nfacility 2 Old pool hours []\ntag 0AFF000002\nregion 2\nlate 2 Weather []\nlights 2\nroute 104";
        assertEquals(old, storesOnceThey(old, manager));

        // storesOnceThey below lets any work that sync starts on other threads or the main looper
        // finish.
        manager.sync();

        // Every id-2 row and route 104 must be gone, so this checks the Remove handling as well as
        // the Add handling.
        String synced = "spot 1 Blind corner\nfacility 1 Town Library hours [Mon-Fri 09:00-17:00]\ntag 0AFF000001\nregion 1\n"
                + "late 1 Traffic [{\"ID\":11,\"NM\":\"Road works\"},{\"ID\":12,\"NM\":\"Accident\"}]\nlights 1\nroute 101";
        assertEquals(synced, storesOnceThey(synced, manager));
    }
}
