/*
 * Tracks which stored region polygon the device is in, and broadcasts an EndTrip intent after a
 * stay lasts too long. The constructor starts a RegionLoader thread that fills regions and sets
 * loaded; until then onLocationChanged ignores fixes. When no region is current, each fix searches
 * all regions for one containing it; otherwise it checks only whether the current region was left.
 * Entry and exit are both logged through Globals. While inside, a fix past the region's deadline
 * broadcasts the intent, but only when a trip id is set.
 */
package app.location2;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.region.Region;
import app.region.RegionRepository;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.google.maps.android.PolyUtil;

public class GeofenceTracker implements LocationListener {
    public Context context;
    public List<Region> regions = new ArrayList<>();
    public boolean inside = false;
    /**
     * Wall-clock milliseconds at entry, or -1 when not inside any region.
     */
    public long enterTime = -1;
    /**
     * Time in milliseconds at which staying inside ends the trip, or -1 when not inside.
     */
    public long tripDeadline = -1;
    public Region currentRegion;
    public RegionRepository repository;
    /**
     * Set by RegionLoader on its own thread.
     */
    public boolean loaded = false;

    public GeofenceTracker(Context context){
        this.context = context;
        this.repository = new RegionRepository(context);
        new Thread(new RegionLoader(this)).start();
    }

    /**
     * Unlike reset, this leaves inside, enterTime and tripDeadline at their current values.
     */
    public void release(){
        context = null;
        regions.clear();
        currentRegion = null;
        repository = null;
    }

    /**
     * Regions are cleared too, so later fixes are ignored until the list is filled again, even
     * though loaded stays true.
     */
    public void reset(){
        regions.clear();
        inside = false;
        enterTime = -1;
        tripDeadline = -1;
        currentRegion = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if(!loaded) return;
        if(regions.size() == 0) return;

        for(Region r : regions) {
        }

        LatLng currentPoint = new LatLng(location.getLatitude(), location.getLongitude());
        if (currentRegion == null) {
            // The loop does not break. With overlapping polygons, each match logs an entry, and
            // the last match in list order becomes currentRegion.
            for (Region region : regions) {
                    // region.bounds is an encoded polyline that is decoded again on every fix;
                    // true makes the polygon edges geodesic.
                    if (PolyUtil.containsLocation(currentPoint, PolyUtil.decode(region.bounds), true)) {
                        inside = true;
                        enterTime = System.currentTimeMillis();
                        currentRegion = region;
                        // With autoEndTripMinutes = 30, the deadline is 30 * 60 * 1000 = 1,800,000
                        // ms after entry.
                        tripDeadline = enterTime + region.autoEndTripMinutes * 60 * 1000;

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss"); // the format of your date
                        Calendar gregCal = Calendar.getInstance();
                        gregCal.setTimeInMillis(enterTime);

                        String formatted = dateFormat.format(gregCal.getTime());
                        Globals.logCustomAction(79, -1, "entered region " + region.regionId + " at " + formatted);
                    }
            }
        } else {
            // Only the current region is tested. Leaving it clears the state, so the next fix
            // searches all regions again.
            if (!PolyUtil.containsLocation(currentPoint, PolyUtil.decode(currentRegion.bounds), true)) {
                Region r = currentRegion;
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss"); // the format of your date
                Calendar gregCal = Calendar.getInstance();
                // enterTime is still set at this point, so the exit message shows the entry time.
                gregCal.setTimeInMillis(enterTime);

                String formatted = dateFormat.format(gregCal.getTime());
                Globals.logCustomAction(80, -1, "exited region " + r.regionId + " at " + formatted);

                inside = false;
                enterTime = -1;
                tripDeadline = -1;
                currentRegion = null;
            }
        }

        // This also runs on the fix that entered. tripDeadline is not cleared after the broadcast,
        // so each later fix inside past the deadline broadcasts again while currentTripId stays at
        // 0 or above.
        if(inside && currentRegion != null) {
            if (System.currentTimeMillis() >= tripDeadline && Globals.currentTripId >= 0) {
                Region r = currentRegion;
                int id = currentRegion.regionId;
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss"); // the format of your date
                Calendar gregCal = Calendar.getInstance();
                gregCal.setTimeInMillis(enterTime);

                String formatted = dateFormat.format(gregCal.getTime());
                Globals.logCustomAction(78, -1, "ended trip due to being inside " + r.regionId + " region for too long" + " - entered at " + formatted);

                Intent in = new Intent("pelritro.busminderdriver.EndTrip");
                in.putExtra("DepoEnd", true);
                context.sendBroadcast(in);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
