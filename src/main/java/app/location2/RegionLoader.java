/*
 * Fills the tracker's regions from its repository off the main thread, using an empty list in
 * place of null, then sets loaded.
 */
package app.location2;

import java.util.ArrayList;

public class RegionLoader implements Runnable {
    public final GeofenceTracker tracker;

    public RegionLoader(GeofenceTracker tracker){
        this.tracker = tracker;
    }

    public void run() {
        tracker.regions = tracker.repository.database.regionBusDao().getAll();
        if(tracker.regions == null)
            tracker.regions = new ArrayList<>();
        tracker.loaded = true;
    }
}
