/*
 * Callbacks a LocationTracker makes on each fix, on diversion entry and exit, and when scheduled
 * diversions become current.
 */
package tracking;

import android.location.Location;

import pelritro.busminderdriver.PelriTro_API.Responses.Diversion;

import java.util.ArrayList;

public interface LocationUpdateListener {

	void onDiversionsExpired(ArrayList<Diversion> diversions);

	void onRouteLeft(Location lastLocation);

	void onLocationUpdate(Location location);

	void onDiversionEntered(int waypointId);

}
