/*
 * Holds the sending flag and trip id that LocationTracker reads, starting as not sending with trip
 * id -1; the constructor parses the setting keyed 126 only when it holds an integer string.
 */
package app.location;

import pelritro.busminderdriver.PelriTro_API.Responses.TripRegions;
import pelritro.busminderdriver.Globals;
import pelritro.busminderdriver.Utilities.BMUtils;

import java.util.ArrayList;

public final class RegionState {
    public boolean sending = false;
    public int tripId = -1;
    public RegionState(ArrayList<TripRegions> tripRegions) {
        if (Globals.tripAppSettings != null && Globals.tripAppSettings.get(126) != null && BMUtils.isInteger(Globals.tripAppSettings.get(126))) {
            Integer.parseInt(Globals.tripAppSettings.get(126));
        }
    }
}
