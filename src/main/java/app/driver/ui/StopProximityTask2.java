/*
 * Matches facilities on the calling thread and hands only marker creation to the main looper. It
 * loads every facility record and keeps those whose coordinates lie within a settings-defined
 * distance of the boundary polyline. Each match is appended to the fragment's nearbyFacilities
 * list and gets a hidden FacilityMarkerTask posted for it.
 */
package app.driver.ui;

import android.os.Handler;
import android.os.Looper;

import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;

import facility.db.FacilityRecord;
import facility.db.FacilityRepository;

import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans all facility records for ones near the given boundary and posts a main-thread
 * marker for each match.
 */
public final class StopProximityTask2 implements Runnable {

    public final RouteFragment mapFragment;
    public final FacilityRepository stopSource;
    /**
     * Raw list of LatLng points, passed as-is to PolyUtil as the path to test against.
     */
    public final List boundary;

    public StopProximityTask2(RouteFragment fragment,
                              FacilityRepository source,
                              List boundary) {
        this.mapFragment = fragment;
        this.stopSource = source;
        this.boundary = boundary;
    }

    @Override
    public final void run() {
        List<FacilityRecord> records = stopSource.getFacilities();
        for (FacilityRecord record : records) {
            LatLng position = new LatLng(record.latitude, record.longitude);
            // Setting 221 is read again for every record. When it is absent, no record matches; a
            // non-numeric value makes parseDouble throw and ends the scan.
            String previewDistanceStr = Globals.schoolAppSettings.get(221);
            // With geodesic true, the tolerance is in metres along great-circle segments. With a
            // setting of 50, a facility 30 m from the path is kept and one 80 m away is skipped.
            if (previewDistanceStr != null
                    && PolyUtil.isLocationOnPath(position,
                                boundary,
                                true,
                                Double.parseDouble(previewDistanceStr))) {
                mapFragment.nearbyFacilities.add(record);
                // Each match gets its own main-looper Handler; false makes the posted marker start
                // hidden.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new FacilityMarkerTask(mapFragment,
                                                               position,
                                                               record,
                                                               false));
            }
        }
    }
}
