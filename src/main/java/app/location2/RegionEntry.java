/*
 * Groups a numeric id, a StopArrivalTracker and an enabled flag into one record.
 */
package app.location2;

import app.autostart.StopArrivalTracker;

public class RegionEntry {
    public int id;
    public StopArrivalTracker region;
    public boolean enabled;

    public RegionEntry(int id, StopArrivalTracker regionObj, boolean enabled){
        this.id = id;
        this.region = regionObj;
        this.enabled = enabled;
    }

}
